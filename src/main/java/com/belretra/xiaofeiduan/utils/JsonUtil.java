/*
 * Converts between JSON text and Java objects with Gson, building a new default Gson on each call.
 * All three methods catch any exception and return null, so callers must treat a null result as a
 * possible failure. Only jsonObjToJava prints the stack trace; the other two discard the exception
 * without output.
 */
package com.belretra.xiaofeiduan.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {

	/**
	 * 功能描述：json转换成java对象
	 * 1.String jsonStr 为json数据
	 * 2.mOJ 为java 对象的Class
	 * 3.返回转换后的java对象，失败，返回null
	 */
	
	public static<T> T jsonObjToJava(String jsonStr, Class<T> mOJ)
	{
		T o=null;
		GsonBuilder gsonb=new GsonBuilder();
		Gson gson=gsonb.create();
		
		try {
		  o=gson.fromJson(jsonStr,mOJ);	
		} catch (Exception e) {
		  o=null;
		  e.printStackTrace();
		}	
		return o;
	}
	/*
	 * 功能描述：json数组转换成java集合
	 * 1.String jsonStr 为json数据
	 * 2.type 为java 集合的Type
	 * 3.返回转换后的java集合，失败，返回null
	 */
	public static<T> List<T> jsonArrayToJava(String jsonStr, Type type)
	{
		List<T> list=null;
		try {
			GsonBuilder gsonb=new GsonBuilder();
			Gson gson=gsonb.create();
			  // The type must carry the element type, for example one taken from a Gson TypeToken
			  // for List<Foo>, so that Gson can build T elements rather than generic maps.
			  list=gson.fromJson(jsonStr,type);
			} catch (Exception e) {
			  list=null;
			}	
			return list;
	}
	
	/**
	 * 功能描述:将java的集合转换成json数据
	 * @param o  为jAva的集合
	 * @return 返回json数据，失败，返回null
	 */
	
	public static String javaToJson(Object o,Type type)
	{
		String str=null;
		
try {
	GsonBuilder gsonb=new GsonBuilder();
	Gson gson=gsonb.create();
    str=gson.toJson(o,type);
} catch (Exception e) {
	str=null;
}
		
		return str;
		
	}
	
}
