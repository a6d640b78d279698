/*
 * Callback that receives a whatRequest code and tagId for a collect action.
 */
package com.ralvitix.app.interfaces;

public interface CollectListener {

	public void sendCollect(int whatRequest, int tagId);

}
