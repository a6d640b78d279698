/*
 * Response wrapper extending BaseBean whose nested Data pairs a totalamount int with the list of
 * QcoinExchange records.
 */
package com.ralvitix.app.business.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Q币兑换记录列表
 */
public class QcoinExchangeBean extends BaseBean {
	private static final long serialVersionUID = 7550412744215773636L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 2909264700758808293L;

		/**
		 * The total is stored apart from the list, so nothing here recomputes it or checks it
		 * against the sum of the records' amounts; unset, it reads as 0.
		 */
		private int totalamount;
		private List<QcoinExchange> list;

		public int getTotalamount() {
			return totalamount;
		}

		public void setTotalamount(int totalamount) {
			this.totalamount = totalamount;
		}

		public List<QcoinExchange> getList() {
			return list;
		}

		public void setList(List<QcoinExchange> list) {
			this.list = list;
		}
	}
}
