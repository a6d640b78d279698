/*
 * Save response with only a result code and error message, and no data.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;

public class UserSaveBean implements Serializable {

	public int code=0;
	public String errormsg="";
}
