/*
 * A video summary that several types build on: Recommendatoryvideos, RecommendVideo, CourseHot and
 * CourseRecommend all extend it without adding fields, so a field added or renamed here changes
 * all of them.
 */
package com.ralvitix.app.bean;

import java.io.Serializable;

/**
 * 视频概要
 */
public class Video implements Serializable {
	private static final long serialVersionUID = -3721871035074784234L;

	private int videoid;
	private String videoname;
	/**
	 * A String, unlike the int videoid, so the two ids are separate values and cannot be used in
	 * place of each other.
	 */
	private String ccvideoid;// 视频播放ID
	private int courseid;
	private int cvid;
	/**
	 * An int flag that reads 0 when unset.
	 */
	private int isfree;

	public int getVideoid() {
		return videoid;
	}

	public void setVideoid(int videoid) {
		this.videoid = videoid;
	}

	public String getVideoname() {
		return videoname;
	}

	public void setVideoname(String videoname) {
		this.videoname = videoname;
	}

	public String getCcvideoid() {
		return ccvideoid;
	}

	public void setCcvideoid(String ccvideoid) {
		this.ccvideoid = ccvideoid;
	}

	public int getCourseid() {
		return courseid;
	}

	public void setCourseid(int courseid) {
		this.courseid = courseid;
	}

	public int getCvid() {
		return cvid;
	}

	public void setCvid(int cvid) {
		this.cvid = cvid;
	}

	public int getIsfree() {
		return isfree;
	}

	public void setIsfree(int isfree) {
		this.isfree = isfree;
	}
}
