/*
 * Adds nothing to ImageView except the two-argument constructor that layout inflation calls.
 */
package com.belretra.xiaofeiduan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A plain ImageView for the category picture.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
