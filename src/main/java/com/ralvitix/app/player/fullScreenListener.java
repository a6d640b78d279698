/*
 * Callback pair for switching between landscape full screen and portrait.
 */
package com.ralvitix.app.player;

public interface fullScreenListener {

	/**
	 * 全屏
	 */
	public void landScreen();

	/**
	 * 竖屏
	 */
	public void portScreen();

}
