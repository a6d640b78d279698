/*
 * Builds a registration request from a device id, device type, mobile number and password,
 * extending BaseBuildBean.
 */
package com.ralvitix.app.bean2;

import com.ralvitix.app.base.BaseBuildBean;

/**
 * 注册请求
 */
public class A004RegisterBuild extends BaseBuildBean {
	private static final long serialVersionUID = -5557806366138105615L;

	private String deviceid;
	private String devicetype;
	private String mobileno;
	private String pwd;

	/**
	 * Stores the four arguments as given, with no trimming, checking or hashing, so null or empty
	 * values are kept as they are.
	 */
	public A004RegisterBuild(String deviceid, String devicetype, String mobileno, String pwd) {
		this.deviceid = deviceid;
		this.devicetype = devicetype;
		this.mobileno = mobileno;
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

	public String getMobileno() {
		return mobileno;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	public String getPwd() {
		return pwd;
	}

	/**
	 * No field is final, so any value can be replaced after construction, and the object holds
	 * whatever was set last.
	 */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
