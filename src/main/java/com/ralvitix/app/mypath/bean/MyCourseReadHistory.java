/*
 * Serializable record of one viewed or favourited course, naming the course and video by id and
 * name, with the time kept in the string dateline.
 */
package com.ralvitix.app.mypath.bean;

import java.io.Serializable;

/**
 * 看过/收藏的课程
 */
public class MyCourseReadHistory implements Serializable {
    private static final long serialVersionUID = 7149998239042565244L;

    private int id;
    /**
     * courseid is an int while videoid is a String, so the two are not interchangeable.
     */
    private int courseid;
    private String coursename;
    private String videoid;// 收藏的课程为空
    private String videoname;
    /**
     * Kept exactly as received; nothing here parses it into a date.
     */
    private String dateline;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}
