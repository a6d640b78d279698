/*
 * Carries a nested serializable payload of three values, locked, querysn and searchtimes, through
 * the outer bean's data field, which is null until setData is called.
 */
package com.ralvitix.app.bean2;

import com.ralvitix.app.base.BaseParseBean;

import java.io.Serializable;

public class UploadParse extends BaseParseBean {
	
	private static final long serialVersionUID = -3279072971155032779L;
	private UploadParseData data = null;

	public UploadParseData getData() {
		return data;
	}

	public void setData(UploadParseData data) {
		this.data = data;
	}


	public static class UploadParseData implements Serializable{
		
		private static final long serialVersionUID = -2544584932430275184L;
		/**
		 * The int fields start at 0 and querysn at null, so an unset payload cannot be told apart
		 * from explicit zeros.
		 */
		private int locked;
		private String querysn;
		private int searchtimes;

		public int getLocked() {
			return locked;
		}

		public void setLocked(int locked) {
			this.locked = locked;
		}

		public String getQuerysn() {
			return querysn;
		}

		public void setQuerysn(String querysn) {
			this.querysn = querysn;
		}

		public int getSearchtimes() {
			return searchtimes;
		}

		public void setSearchtimes(int searchtimes) {
			this.searchtimes = searchtimes;
		}
		
	}

}
