package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 每周名师课程的周列表
 */
public class AllWeeksLessonsBean extends BaseBean {
	private static final long serialVersionUID = -3610499495478949410L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 5533043890726311701L;

		private List<Weeksenior> weekseniorlist;

		public List<Weeksenior> getWeekseniorlist() {
			return weekseniorlist;
		}

		public void setWeekseniorlist(List<Weeksenior> weekseniorlist) {
			this.weekseniorlist = weekseniorlist;
		}

		public static class Weeksenior implements Serializable {
			private static final long serialVersionUID = 4770340012617516940L;

			private int id;
			private String name;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}
		}
	}
}
