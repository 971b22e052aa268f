package com.belretra.xiaofeiduan.utils;

import com.google.gson.Gson;

public class GsonUtil {

	public static <T> T gsonjs(String strjson, Class<T> clazz) {

		 Gson gson = new Gson();
		 T ob = gson.fromJson(strjson, clazz);

		return ob;
	}

}
