/*
 * A subtype of Video that adds no fields; every property comes from Video.
 */
package com.ralvitix.app.bean;

/**
 * 题目推荐的视频
 */
public class Recommendatoryvideos extends Video {
	private static final long serialVersionUID = 288126394165055219L;
}
