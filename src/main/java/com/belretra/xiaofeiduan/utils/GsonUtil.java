/*
 * Parses JSON text into an instance of the given class, with a new Gson on each call.
 */
package com.belretra.xiaofeiduan.utils;

import com.google.gson.Gson;

public class GsonUtil {

	public static <T> T gsonjs(String strjson, Class<T> clazz) {

		 Gson gson = new Gson();
		 return gson.fromJson(strjson, clazz);
	}

}
