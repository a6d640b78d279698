/*
 * A subtype of Video with no fields of its own; every property comes from Video.
 */
package com.ralvitix.app.bean3;

import com.ralvitix.app.bean.Video;

/**
 * 热门课程视频
 */
public class CourseHot extends Video {
    private static final long serialVersionUID = 5263158723003482067L;
}
