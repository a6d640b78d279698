package com.ralvitix.app.base;

/**
 * 功能简述: 旧接口返回数据的公共部分，code 为 0 表示成功
 */
public class BaseParseBean extends BaseBuildBean {

	private static final long serialVersionUID = 4128855024391765563L;

	private int code;
	private String errormsg;

	public int getCode() {
		return code;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public boolean isVaild() {
		return code == 0;
	}
}
