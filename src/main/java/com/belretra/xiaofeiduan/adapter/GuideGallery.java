/*
 * A Gallery with only the context-and-attributes constructor, the one used when the view is
 * inflated from XML.
 */
package com.belretra.xiaofeiduan.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

// Only the type of MyShangchengActivity's field images_ga, which is never assigned: a plain Gallery.
public class GuideGallery extends Gallery {

    public GuideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
