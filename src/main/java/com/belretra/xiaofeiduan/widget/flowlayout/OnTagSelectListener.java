/*
 * Callback receiving the FlowLayout and the list of selected positions.
 */
package com.belretra.xiaofeiduan.widget.flowlayout;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowLayout parent, List<Integer> selectPosList);
}
