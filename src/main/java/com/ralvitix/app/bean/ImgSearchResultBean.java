package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;

/**
 * 一次搜题的结果
 */
public class ImgSearchResultBean extends BaseBean {
	/**
	 * Only the result and a search count are carried; the record type is shared with the history
	 * list.
	 */
	private static final long serialVersionUID = -8458591693718678590L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 6995401356643376112L;

		private int searchtimes;
		/**
		 * Shares ImgSearchResult with ImgSearchResultHistroyBean, so a field change there alters
		 * both responses.
		 */
		private ImgSearchResult result;

		public int getSearchtimes() {
			return searchtimes;
		}

		public void setSearchtimes(int searchtimes) {
			this.searchtimes = searchtimes;
		}

		public ImgSearchResult getResult() {
			return result;
		}

		public void setResult(ImgSearchResult result) {
			this.result = result;
		}
	}
}
