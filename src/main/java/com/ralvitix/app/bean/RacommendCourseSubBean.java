/*
 * Returns the other videos of a course as a list of RecommendVideo, nested under Data on a
 * BaseBean subclass.
 */
package com.ralvitix.app.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程的其他视频
 */
public class RacommendCourseSubBean extends BaseBean {
	private static final long serialVersionUID = -2316876341793414085L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -5779846305084835110L;

		private List<RecommendVideo> videos;

		public List<RecommendVideo> getVideos() {
			return videos;
		}

		public void setVideos(List<RecommendVideo> videos) {
			this.videos = videos;
		}

		/**
		 * Adds no fields; every property, such as videoid or ccvideoid, comes from Video, so edits
		 * there change this type too.
		 */
		public static class RecommendVideo extends Video {
			private static final long serialVersionUID = 7257355962378138977L;
		}
	}
}
