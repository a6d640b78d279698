/*
 * Holds one string, validcode, in a serializable nested payload that the outer bean exposes
 * through its data field. The data field stays null until setData stores a payload.
 */
package com.ralvitix.app.bean2;

import com.ralvitix.app.base.BaseParseBean;

import java.io.Serializable;

public class A003RegisterParse extends BaseParseBean {
	
	private static final long serialVersionUID = -6277889680883097107L;
	private A003RegisterParseData data = null;

	public A003RegisterParseData getData() {
		return data;
	}

	public void setData(A003RegisterParseData data) {
		this.data = data;
	}


	public static class A003RegisterParseData implements Serializable{
		
		private static final long serialVersionUID = 2939898500068475754L;
		private String validcode;

		public String getValidcode() {
			return validcode;
		}

		public void setValidcode(String validcode) {
			this.validcode = validcode;
		}
		
	}

}
