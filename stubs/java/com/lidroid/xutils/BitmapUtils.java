// Stand-in for xUtils 2's BitmapUtils: only display(View, String), handed on to Universal Image Loader
// (which the app's MyApplication starts).
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}

	/** Loads the image at uri into the view, an ImageView. */
	public void display(View container, String uri) {
		ImageLoader.getInstance().displayImage(uri, (ImageView) container);
	}
}
