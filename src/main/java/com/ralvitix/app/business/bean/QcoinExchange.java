/*
 * Serializable record of one exchange, holding an id, an amount and a creation time, each with a
 * plain getter and setter.
 */
package com.ralvitix.app.business.bean;

import java.io.Serializable;

/**
 * Q币兑换记录
 */
public class QcoinExchange implements Serializable {
	private static final long serialVersionUID = 489630117436776856L;

	/**
	 * A boxed Long, so the id can be null, unlike the primitive amount and createtime, which
	 * default to 0.
	 */
	private Long id;
	private int amount;
	private long createtime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
}
