/*
 * Holds a user id, a gradeid and a versions string, each with a plain accessor. gradeid is a boxed
 * Long, so it can be null, and unboxing a null value into a long throws NullPointerException.
 */
package com.ralvitix.app.bean3;

import java.io.Serializable;

/**
 * 用户选择的教材版本实体类
 * 
 */
public class UserBookVersion implements Serializable {

    private static final long serialVersionUID = 7575904780261299975L;
    /**
     * userid
     */
    private String usrid;
    /**
     * 学龄ID
     */
    private Long gradeid;

    /**
     * 版本号
     */
    private String versions;

    public String getUsrid() {
        return usrid;
    }

    public void setUsrid(String usrid) {
        this.usrid = usrid;
    }

    public Long getGradeid() {
        return gradeid;
    }

    public void setGradeid(Long gradeid) {
        this.gradeid = gradeid;
    }

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

}
