/*
 * Wraps android.util.Log so that all six logging methods forward only while the public static
 * DEBUG_MODE flag is true. Setting the flag to false at runtime silences them all. Each forwarded
 * message is prefixed with the calling thread's name and id.
 */
package com.belretra.xiaofeiduan.utils;

import android.util.Log;

/** 
 *  该工具类会，会判断当前是否在调试模式中
 *  调试模式：DEBUG_MODE = true 会打印信息到控制台
 *  其他模式：DEBUG_MODE = false 不会打印信息到控制台
 */  
public class LogUtil { 
    /**
     *  调试总开关, debug模式时true; 非debug模式时false
     */
    public static boolean DEBUG_MODE = true;  
  
    /**
     * Builds a prefix in the form "[name-id] " from the current thread. It returns an empty string
     * when DEBUG_MODE is off, but the logging methods here only call it while the flag is on.
     */
    public static String getPrefix() {  
        return DEBUG_MODE ? "[" + Thread.currentThread().getName() + "-" + Thread.currentThread().getId() + "] " : "";  
    }  
  
    public static void e(String tag, String msg) {  
        if (DEBUG_MODE) {  
            Log.e(tag, getPrefix() + msg);  
        }  
    }  
  
    public static void e(String tag, String msg, Exception err) {  
        if (DEBUG_MODE) {  
            Log.e(tag, getPrefix() + msg, err);  
        }  
    }  
  
    public static void w(String tag, String msg) {  
        if (DEBUG_MODE) {  
            Log.w(tag, getPrefix() + msg);  
        }  
    }  
  
    public static void i(String tag, String msg) {  
        if (DEBUG_MODE) {  
            Log.i(tag, getPrefix() + msg);  
        }  
    }  
  
    public static void d(String tag, String msg) {  
        if (DEBUG_MODE) {  
            Log.d(tag, getPrefix() + msg);  
        }  
    }  
  
    public static void v(String tag, String msg) {  
        if (DEBUG_MODE) {  
            Log.v(tag, getPrefix() + msg);  
        }  
    }  
      
}
