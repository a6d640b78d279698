/*
 * Has the same shape as A003RegisterParse: a nested serializable payload carrying one string,
 * validcode. It is held in a data field that is null until setData stores a payload.
 */
package com.ralvitix.app.bean2;

import com.ralvitix.app.base.BaseParseBean;

import java.io.Serializable;

public class MobilenobindProbindParse extends BaseParseBean{
	
	private static final long serialVersionUID = 5668629150268418619L;
	
	private MobilenobindProbindData data = null;

	public MobilenobindProbindData getData() {
		return data;
	}

	public void setData(MobilenobindProbindData data) {
		this.data = data;
	}


	public static class MobilenobindProbindData implements Serializable{
		
		private static final long serialVersionUID = 1L;
		private String validcode;

		public String getValidcode() {
			return validcode;
		}

		public void setValidcode(String validcode) {
			this.validcode = validcode;
		}
		
	}

}
