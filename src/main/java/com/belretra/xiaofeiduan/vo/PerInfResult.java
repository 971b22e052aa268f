/*
 * Extends BaseResult with one user_info field, accessed through its getter and setter.
 */
package com.belretra.xiaofeiduan.vo;

import com.belretra.xiaofeiduan.bean.UserLoginInfoBean;

public class PerInfResult  extends BaseResult{

	private UserLoginInfoBean user_info;

	public UserLoginInfoBean getUser_info() {
		return user_info;
	}

	public void setUser_info(UserLoginInfoBean user_info) {
		this.user_info = user_info;
	}

	
}
