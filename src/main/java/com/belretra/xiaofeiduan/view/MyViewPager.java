/*
 * Adds nothing to ViewPager except the two-argument constructor that layout inflation calls, so
 * XML can declare it.
 */
package com.belretra.xiaofeiduan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the product detail tabs.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
