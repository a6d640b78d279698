/*
 * Builds a login request from a device id, device type, login name and password, extending
 * BaseBuildBean.
 */
package com.ralvitix.app.bean2;

import com.ralvitix.app.base.BaseBuildBean;

/**
 * 登录请求
 */
public class A005LoginBuild extends BaseBuildBean {
	private static final long serialVersionUID = -8284023602024151810L;

	private String deviceid;
	private String devicetype;
	private String loginname;
	private String pwd;

	/**
	 * Takes arguments in the same order as A004RegisterBuild, with loginname in place of mobileno;
	 * values are stored unchanged, so null or empty strings are kept as passed.
	 */
	public A005LoginBuild(String deviceid, String devicetype, String loginname, String pwd) {
		this.deviceid = deviceid;
		this.devicetype = devicetype;
		this.loginname = loginname;
		this.pwd = pwd;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getPwd() {
		return pwd;
	}

	/**
	 * No field is final, so any value can be replaced at any time after construction.
	 */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
