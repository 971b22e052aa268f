/*
 * Callback receiving the FlowLayout, the tapped view and its position.
 */
package com.belretra.xiaofeiduan.widget.flowlayout;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowLayout parent, View view, int position);
}
