/*
 * Serializable holder pairing an integer amount with an end date kept as a plain string, read and
 * written through getters and setters with no checks or conversion.
 */
package com.ralvitix.app.business.bean;

import java.io.Serializable;

public class UserScore implements Serializable{
	private static final long serialVersionUID = 8783447675658614301L;
	private int amount;
	private String enddate;
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	
}
