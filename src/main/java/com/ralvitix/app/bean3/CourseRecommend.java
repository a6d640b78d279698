/*
 * A subtype of Video with no fields of its own; every property comes from Video.
 */
package com.ralvitix.app.bean3;

import com.ralvitix.app.bean.Video;

/**
 * 推荐课程视频
 */
public class CourseRecommend extends Video {
    private static final long serialVersionUID = -8216478582242854861L;
}
