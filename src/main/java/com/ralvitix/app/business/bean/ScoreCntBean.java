/*
 * Response bean for a score query: BaseBean supplies code and errormsg, and the nested Data holds
 * a single UserScore under userscore, which stays null if it is never set.
 */
package com.ralvitix.app.business.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;

/**
 * 积分
 */
public class ScoreCntBean extends BaseBean {
	private static final long serialVersionUID = -7406335866474566629L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 2266536963171786527L;

		private UserScore userscore;

		public UserScore getUserscore() {
			return userscore;
		}

		public void setUserscore(UserScore userscore) {
			this.userscore = userscore;
		}
	}
}
