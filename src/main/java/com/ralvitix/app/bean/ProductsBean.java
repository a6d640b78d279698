/*
 * Lists membership products; unlike most beans here, data is an ArrayList of Data items directly,
 * not a Data object wrapping a list.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会员产品列表（一年/半年/一月）
 */
public class ProductsBean extends BaseBean {
	private static final long serialVersionUID = -8620511281686787228L;

	private ArrayList<Data> data;

	public ArrayList<Data> getData() {
		return data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 407280410894219504L;

		private int id;
		private String name;
		/**
		 * A value of 1990 means 19.90 yuan, so divide by 100 only for display; as a float it can
		 * also hold fractional values.
		 */
		private float price;// 单位：分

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

		public float getPrice() {
			return price;
		}

		public void setPrice(float price) {
			this.price = price;
		}
	}
}
