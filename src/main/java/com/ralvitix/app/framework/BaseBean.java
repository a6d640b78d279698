/*
 * Shared base of the response beans, exposing code and errormsg through getters only, with no
 * setters.
 */
package com.ralvitix.app.framework;

import java.io.Serializable;

/*
 * 返回数据的公共部分：code 0 成功，非 0 时 errormsg 为错误信息
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = -1437930436424306271L;

	private int code;
	private String errormsg;

	public int getCode() {
		return code;
	}

	public String getErrormsg() {
		return errormsg;
	}
}
