/*
 * Holds the account state stored for a user: id, session token, user type, remaining VIP days, end
 * date, role, contact number and several int fields. Each field is private and has a plain getter
 * and setter with no checks. So usrtype or role can hold any int, even though the constants name
 * only some values. Int and long fields start at 0 and strings at null until they are set.
 */
package com.ralvitix.app.bean3;

import java.io.Serializable;

/**
 * 用户信息实体类
 * 
 */
public class User implements Serializable {

    private static final long serialVersionUID = -5003404209223724910L;

    /**
     * Values for usrtype. They are not ordered by the length of the period (half-year is 3, after
     * yearly at 2), so compare them for equality, not as a range.
     */
    public static final int USER_TYPE_TRIAL = 0;
    public static final int USER_TYPE_VIP_MONTH = 1;
    public static final int USER_TYPE_VIP_YEAR = 2;
    public static final int USER_TYPE_VIP_HALFYEAR = 3;
    /**
     * Values for role. No role constant is 0, so a new User holds role 0 and matches neither
     * constant until setRole is called.
     */
    public static final int USER_ROLE_CHILD = 1;
    public static final int USER_ROLE_PARENTS = 2;

    /**
     * 唯一标识
     */
    private String usrid;
    /**
     * 回话标识，服务器产生，直到过期
     */
    private String token;
    /**
     * 用户类型（见 USER_TYPE_* 常量）
     */
    private int usrtype;
    /**
     * VIP剩余天数
     */
    private int days;

    /**
     * VIP到期时间
     */
    private long enddate;

    /**
     * 角色 (1：孩子，2：家长)
     */
    private int role;

    /**
     * 联系号码
     */
    private String mobileno;

    /**
     * 新消息标识
     */
    private int newmessage;

    private int newusertype;

    /**
     * 通讯方式
     */
    private int commtype;

    /**
     * 服务器地址类型
     */
    private int srctype;

    public String getUsrid() {
        return usrid;
    }

    public void setUsrid(String usrid) {
        this.usrid = usrid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUsrtype() {
        return usrtype;
    }

    public void setUsrtype(int usrtype) {
        this.usrtype = usrtype;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public int getNewmessage() {
        return newmessage;
    }

    public void setNewmessage(int newmessage) {
        this.newmessage = newmessage;
    }

    public long getEnddate() {
        return enddate;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }

    public int getNewusertype() {
        return newusertype;
    }

    public void setNewusertype(int newusertype) {
        this.newusertype = newusertype;
    }

    public int getCommtype() {
        return commtype;
    }

    public void setCommtype(int commtype) {
        this.commtype = commtype;
    }

    public int getSrctype() {
        return srctype;
    }

    public void setSrctype(int srctype) {
        this.srctype = srctype;
    }
}
