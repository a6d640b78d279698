/*
 * Describes the latest app version: its name, an update flag, feature notes and a download link,
 * held in a VersionAndriod object reached through getData().
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;

/**
 * 最新版本
 */
public class VersionAndriodBean extends BaseBean {
	private static final long serialVersionUID = 2823645064281006472L;

	private VersionAndriod data;

	public VersionAndriod getData() {
		return data;
	}

	public void setData(VersionAndriod data) {
		this.data = data;
	}

	public static class VersionAndriod implements Serializable {
		private static final long serialVersionUID = 5443165601721423441L;

		private String name;
		/**
		 * An int that reads 0 when unset; the comment names only 1, so checks written as == 1 and
		 * as != 0 give different results for any other value.
		 */
		private int mustupdate;// 1 强制更新
		private String newfeature;
		/**
		 * A plain String, not checked here for form or null.
		 */
		private String downloadurl;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getMustupdate() {
			return mustupdate;
		}

		public void setMustupdate(int mustupdate) {
			this.mustupdate = mustupdate;
		}

		public String getNewfeature() {
			return newfeature;
		}

		public void setNewfeature(String newfeature) {
			this.newfeature = newfeature;
		}

		public String getDownloadurl() {
			return downloadurl;
		}

		public void setDownloadurl(String downloadurl) {
			this.downloadurl = downloadurl;
		}
	}
}
