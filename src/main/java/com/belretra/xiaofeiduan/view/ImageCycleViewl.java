/*
 * Extends ImagePager with its own layout and container ids, and adds no auto turning and no click
 * handling. Each page's view is whatever the stored LoadImageCallBackl returns for that
 * ImageInfol.
 */
package com.belretra.xiaofeiduan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belretra.xiaofeiduan.R;

import java.util.List;

/**
 * The product pictures: pages of images with a row of dots below, turned by swiping. The image
 * views come from the LoadImageCallBackl.
 */
public class ImageCycleViewl extends ImagePager<ImageCycleViewl.ImageInfol> {

    private LoadImageCallBackl mLoadImageCallBack;

    public ImageCycleViewl(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_image_cyclel, R.id.fl_image_cycle1, R.id.ll_indication_group1);
    }

    /**
     * Shows the given images from the first one on.
     */
    public void loadData(List<ImageInfol> list, LoadImageCallBackl callBack) {
        // Stored before show(list), because pageView uses it for each page; with a null callback
        // pageView would throw.
        mLoadImageCallBack = callBack;
        show(list);
    }

    @Override
    ImageView pageView(ImageInfol item) {
        // Nothing is added to the returned view, so tapping a page does nothing here.
        return mLoadImageCallBack.loadAndDisplay(item);
    }

    /**
     * One page: the image to load (a URL here). The text and the value are not used.
     */
    public static class ImageInfol {
        public Object image;

        public ImageInfol(Object image, String text, String value) {
            this.image = image;
        }
    }

    public interface LoadImageCallBackl {
        ImageView loadAndDisplay(ImageInfol imageInfo);
    }
}
