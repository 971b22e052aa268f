/*
 * Wraps the default SharedPreferences; writes use apply, which updates memory at once and saves to
 * disk later.
 */
package com.belretra.xiaofeiduan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认SharedPreferences的读写
 */
public class SPUtil {

	private static SharedPreferences sp(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** 保存数据：Integer存为int，其余为String；值为null时删除该key */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = sp(context).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			// Anything that is not an Integer is cast to String here, so a Long or Boolean throws
			// ClassCastException.
			editor.putString(key, (String) value);
		}
		editor.apply();
	}

	/** 读取数据，类型与默认值（Integer或String）相同 */
	public static Object get(Context context, String key, Object defaultObject) {
		// The default's type picks the reader: a key saved as a String but read with an Integer
		// default throws ClassCastException.
		if (defaultObject instanceof Integer) {
			return sp(context).getInt(key, (Integer) defaultObject);
		}
		return sp(context).getString(key, (String) defaultObject);
	}

	public static void remove(Context context, String key) {
		sp(context).edit().remove(key).apply();
	}

	public static void clear(Context context) {
		sp(context).edit().clear().apply();
	}
}
