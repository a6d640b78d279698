/*
 * Callback that receives a single int index through setIndex.
 */
package com.ralvitix.app.interfaces;

public interface SetIndexListener {
	public void setIndex(int index);

}
