/*
 * Result code and error message of a save call; its Data holds nothing.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;

public class AdviceSaveBean implements Serializable {

	public int code=0;
	public String errormsg="";
	public class Data implements Serializable {
	}
}
