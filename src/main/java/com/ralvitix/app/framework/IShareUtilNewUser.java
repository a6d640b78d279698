/*
 * Callback that receives an integer result code from a share operation.
 */
package com.ralvitix.app.framework;

public interface IShareUtilNewUser {
	public void handleShareResult(int msg);
}
