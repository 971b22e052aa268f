// Stand-in for xUtils 2's BitmapUtils: only display(View, String), handed on to Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

	public BitmapUtils(Context context) {
		// the library needed no set-up of its own, so start the image loader if the app has not
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/** Loads the image at uri into the view when it is an ImageView; other views are left as they are. */
	public void display(View container, String uri) {
		if (container instanceof ImageView) {
			ImageLoader.getInstance().displayImage(uri, (ImageView) container);
		}
	}
}
