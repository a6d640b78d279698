/*
 * Wraps, on top of BaseBean, one Data value of five int fields, exposed only through plain get and
 * set pairs.
 */
package com.ralvitix.app.book.bean;

import com.ralvitix.app.framework.BaseBean;

public class TrainPkInfoBean extends BaseBean{
	private static final long serialVersionUID = -4902774052633994528L;
	
	private Data data;
	
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so it needs an enclosing TrainPkInfoBean to be created directly;
	 * itemid and the four counters parentsokcnt, parentswrongcnt, childrenokcnt and
	 * childrenwrongcnt all stay 0 until set.
	 */
	public class Data {
		private int itemid;
		private int parentsokcnt;
		private int parentswrongcnt;
		private int childrenokcnt;
		private int childrenwrongcnt;
		public int getItemid() {
			return itemid;
		}
		public void setItemid(int itemid) {
			this.itemid = itemid;
		}
		public int getParentsokcnt() {
			return parentsokcnt;
		}
		public void setParentsokcnt(int parentsokcnt) {
			this.parentsokcnt = parentsokcnt;
		}
		public int getParentswrongcnt() {
			return parentswrongcnt;
		}
		public void setParentswrongcnt(int parentswrongcnt) {
			this.parentswrongcnt = parentswrongcnt;
		}
		public int getChildrenokcnt() {
			return childrenokcnt;
		}
		public void setChildrenokcnt(int childrenokcnt) {
			this.childrenokcnt = childrenokcnt;
		}
		public int getChildrenwrongcnt() {
			return childrenwrongcnt;
		}
		public void setChildrenwrongcnt(int childrenwrongcnt) {
			this.childrenwrongcnt = childrenwrongcnt;
		}
	}

}
