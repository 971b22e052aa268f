/*
 * Only code has a place here, so it is all that survives parsing.
 */
package com.belretra.xiaofeiduan.bean;

/**
 * A reply read only for its code.
 */
public class TBean {

	private int code;

	public int getCode() {
		return code;
	}
}
