/*
 * Carries a course catalog as a flat list of Coursemenu entries under Data on a BaseBean subclass,
 * each entry pairing a numeric id with a display name.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 知识结构（课程目录）
 */
public class KnowledgeStrutureBean extends BaseBean {
	private static final long serialVersionUID = 9028262508845537468L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 3638738605314930356L;

		/**
		 * Order is kept as set; nothing here sorts or removes duplicates, so two entries with the
		 * same id both remain.
		 */
		private List<Coursemenu> coursemenulist;

		public List<Coursemenu> getCoursemenulist() {
			return coursemenulist;
		}

		public void setCoursemenulist(List<Coursemenu> coursemenulist) {
			this.coursemenulist = coursemenulist;
		}

		public static class Coursemenu implements Serializable {
			private static final long serialVersionUID = 6868156568660559257L;

			/**
			 * Primitive int, so an entry whose id was never set reads as 0 rather than null.
			 */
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
