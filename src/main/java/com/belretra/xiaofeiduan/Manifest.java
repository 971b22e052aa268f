/*
 * Exposes the app's custom JPush message permission name as a string constant.
 */
package com.belretra.xiaofeiduan;

public final class Manifest { 
    public static final class permission { 
        public static final String JPUSH_MESSAGE="com.belretra.xiaofeiduan.permission.JPUSH_MESSAGE"; 
    } 
}
