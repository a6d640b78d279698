package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 启动广告图片列表
 */
public class ADBean extends BaseBean {
	private static final long serialVersionUID = -2942115519802840531L;

	private List<ADInfo> data;

	public List<ADInfo> getData() {
		return data;
	}

	public void setData(List<ADInfo> data) {
		this.data = data;
	}

	public static class ADInfo implements Serializable {
		private static final long serialVersionUID = 814146154631761357L;

		private String url;// 图片地址
		private String name;// 图片保存的文件名

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
