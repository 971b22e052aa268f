/*
 * Opens one private preferences file by name at construction and reuses it; writes use apply, and
 * clearAll empties only that file, not the default preferences that SPUtil uses.
 */
package com.belretra.xiaofeiduan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 指定名字的SharedPreferences的读写
 */
public class SharePreferencesManager {
	private final SharedPreferences sp;

	public SharePreferencesManager(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void setString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void clearAll() {
		sp.edit().clear().apply();
	}
}
