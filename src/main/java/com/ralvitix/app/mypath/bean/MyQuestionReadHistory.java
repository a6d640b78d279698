/*
 * Serializable record of one viewed question, holding a boxed qid, int subject and video-answer
 * fields, and string dateline and introduce values, each read and written through a plain getter
 * and setter pair.
 */
package com.ralvitix.app.mypath.bean;

import java.io.Serializable;

/**
 * 已浏览问题
 */
public class MyQuestionReadHistory implements Serializable {

    /**
     * A fixed serialVersionUID keeps already serialized instances readable after compatible class
     * edits; changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = -5387738749549374901L;
    //问题唯一id
    private Long qid;
    private int subjectid;
    private String dateline;
    private int videoanswer;
    private String introduce;

    public Long getQid() {
        return qid;
    }

    public void setQid(Long qid) {
        this.qid = qid;
    }

    public int getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(int subjectid) {
        this.subjectid = subjectid;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public int getVideoanswer() {
        return videoanswer;
    }

    public void setVideoanswer(int videoanswer) {
        this.videoanswer = videoanswer;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
