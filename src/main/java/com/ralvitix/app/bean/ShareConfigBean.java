/*
 * Wraps share content with a result code and a message, all held in public fields, without
 * BaseBean.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.book.bean.ShareBean;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareConfigBean implements Serializable {
	private static final long serialVersionUID = -6140127419073503968L;

	/**
	 * Starts at 0, so an instance whose code was never set reads as success.
	 */
	public int code = 0;// 0 成功
	public String errormsg = "";// 错误信息
	public ShareConfig data;

	public static class ShareConfig extends ShareBean {
		private static final long serialVersionUID = 2166824384496152496L;
	}
}
