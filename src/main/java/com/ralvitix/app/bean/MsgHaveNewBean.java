/*
 * New-message check response; data stays null until assigned, and an unset haveNewMessage is 0,
 * which reads as new messages.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;

public class MsgHaveNewBean implements Serializable {
	//=================================接收返回结果=================================
	// 返回码： 100000成功；其它代表失败
	public int code=0;
	// 提示信息
	public String errormsg="";
	//数据 
	public class Data implements Serializable {
		//有无新消息(0:新消息    1:无新消息)
		public int haveNewMessage;
	}
	public Data data;
}
