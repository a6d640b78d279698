package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;

/**
 * 充值卡/优惠券校验返回
 */
public class BackValidCodeBean extends BaseBean {
	private static final long serialVersionUID = 5475814379405069749L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 653772424842160100L;

		private String facevalue;// 卡/券面值

		public String getFacevalue() {
			return facevalue;
		}

		public void setFacevalue(String facevalue) {
			this.facevalue = facevalue;
		}
	}
}
