/*
 * Runs once at process start. It records whether external storage is mounted, picks a directory
 * path for app files, and initialises ImageLoader and JPush so later screens can use them.
 */
package com.belretra.xiaofeiduan.base;

import android.app.Application;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：存储目录、图片加载和推送初始化
 */
public class MyApplication extends Application {

	/** 应用文件目录（有SD卡时为外部存储目录，否则为缓存目录） */
	public static String sdPath;
	/** SD卡是否可用 */
	public static boolean ifSDExist;

	@Override
	public void onCreate() {
		super.onCreate();
		ifSDExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		// getExternalFilesDir can return null even when storage is mounted, so a null from either
		// branch falls back to the internal cache directory.
		File dir = ifSDExist ? getExternalFilesDir(null) : null;
		if (dir == null) {
			dir = getCacheDir();
		}
		sdPath = dir.getAbsolutePath();

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
	}
}
