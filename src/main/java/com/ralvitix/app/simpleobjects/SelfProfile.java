package com.ralvitix.app.simpleobjects;

import android.util.Log;

import java.io.Serializable;

/**
 * Holds the player state (position, video id, video URI) in a single shared instance.
 */
public class SelfProfile implements Serializable {

	
	private static final long serialVersionUID = 1716590717700124643L;

	private static final String TAG = "SelfProfile";
	
	/**
	 * Every static accessor reads and writes this one instance, so all callers share a single
	 * player state; nothing synchronizes access across threads.
	 */
	private static SelfProfile profile = new SelfProfile();
	
	private SelfProfile() {
	}
	
	
	/**
	 * Starts at 0, the same value clearPlayer_currentPosition restores, so a fresh or cleared
	 * profile means playback from the beginning.
	 */
	private int player_currentPosition = 0;
	/**
	 * Empty rather than null at start, so a getter called before any setter still returns a usable
	 * string.
	 */
	private String player_CCVideoid = "";
	private String player_VideoURI = "";
	
	public static int getPlayer_currentPosition() {
		Log.d(TAG, "getPlayer_currentPosition");
		Log.d(TAG, "profile.player_currentPosition = " + profile.player_currentPosition);
		return profile.player_currentPosition;
	}

	public static void setPlayer_currentPosition(int player_currentPosition) {
		Log.d(TAG, "setPlayer_currentPosition");
		profile.player_currentPosition = player_currentPosition;
		Log.d(TAG, "profile.player_currentPosition = " + profile.player_currentPosition);
	}
	
	/**
	 * Resets only the position; the video id and URI keep their last values.
	 */
	public static void clearPlayer_currentPosition() {
		profile.player_currentPosition = 0; 
	}

	public static String getPlayer_CCVideoid() {
		return profile.player_CCVideoid;
	}

	public static void setPlayer_CCVideoid(String player_CCVideoid) {
		profile.player_CCVideoid = player_CCVideoid;
	}

	public static String getPlayer_VideoURI() {
		return profile.player_VideoURI;
	}

	public static void setPlayer_VideoURI(String player_VideoURI) {
		profile.player_VideoURI = player_VideoURI;
	}

	
	
}
