/*
 * Response bean for a message operation: BaseBean holds code and errormsg, and the nested Data
 * returns the updated unread count in newmessage, which stays 0 when not set.
 */
package com.ralvitix.app.msg.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;

/**
 * 消息操作返回
 */
public class MsgOpResultBean extends BaseBean {
	private static final long serialVersionUID = -6043322062783503426L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 1198396561333361901L;

		private int newmessage;// 未读消息数

		public int getNewmessage() {
			return newmessage;
		}

		public void setNewmessage(int newmessage) {
			this.newmessage = newmessage;
		}
	}
}
