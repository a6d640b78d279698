/*
 * Serializable record of a user's profile. Every field is a plain value with a matching getter and
 * setter, and nothing is checked, defaulted or converted.
 */
package com.ralvitix.app.bean3;

import java.io.Serializable;

/**
 * 用户个人资料实体类
 */
public class UserInfo implements Serializable {

    /**
     * Explicit version id for Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 头像地址
     */
    private String logo;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 真实姓名
     */
    private String realname;

    /**
     * 性别
     */
    private String gender;

    /**
     * 生日
     */
    private String birthday;

    /**
     * 学校
     */
    private String schoolname;

    /**
     * 年级
     */
    private int gradeid;

    /**
     * 班级
     */
    private String classname;

    /**
     * 教材版本
     */
    private String versions;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * The birthday is held as text, so its format is whatever the caller stored; nothing here
     * parses or validates it.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    /**
     * The grade is an int id, unlike the other profile fields, which are strings, so an unset
     * grade reads as 0 rather than null.
     */
    public int getGradeid() {
        return gradeid;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    /**
     * Stored and returned as the raw string given, with no split or lookup.
     */
    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }
}
