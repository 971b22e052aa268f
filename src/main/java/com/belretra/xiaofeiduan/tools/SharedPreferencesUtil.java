package com.belretra.xiaofeiduan.tools;

/**
 * SharedPreferences工具：登录和注册页只声明了这个类型的字段，没有调用它的方法；
 * 读写请用utils.SPUtil和utils.SharePreferencesManager。
 */
public class SharedPreferencesUtil {
}
