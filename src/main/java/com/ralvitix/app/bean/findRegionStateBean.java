/*
 * Reports update times for discovery sections as a list of Item entries, each carrying one long
 * value, nested under Data on a BaseBean subclass.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 发现专区的更新时间
 */
public class findRegionStateBean extends BaseBean {
	private static final long serialVersionUID = 2381239321420009595L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -1320441010090990094L;

		private List<Item> items;

		public List<Item> getItems() {
			return items;
		}

		public void setItems(List<Item> items) {
			this.items = items;
		}

		public static class Item implements Serializable {
			private static final long serialVersionUID = 83293099571461381L;

			/**
			 * A long rather than an int, so values above 2,147,483,647, such as 1,000,000,000,000,
			 * fit; it reads 0 when unset.
			 */
			private long updatetime;

			public long getUpdatetime() {
				return updatetime;
			}

			public void setUpdatetime(long updatetime) {
				this.updatetime = updatetime;
			}
		}
	}
}
