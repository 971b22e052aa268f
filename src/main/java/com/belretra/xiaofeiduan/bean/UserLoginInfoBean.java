/*
 * An empty class: it declares no fields, getters or methods.
 */
package com.belretra.xiaofeiduan.bean;

public class UserLoginInfoBean {
}
