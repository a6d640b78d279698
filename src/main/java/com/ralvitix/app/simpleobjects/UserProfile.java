/*
 * Holds one user's account and profile fields in memory; SelfProfile uses the instance on
 * TiguApplication.user as its in-memory copy. Account fields (id, type, days, end date, role,
 * phone, message count, token) come from a User bean through initUsr. Profile fields (logo, names,
 * gender, birthday, school, grade, class, versions) come from a UserInfo bean through
 * updateUserInfo. Display names for grade and user type are derived on each call rather than
 * stored.
 */
package com.ralvitix.app.simpleobjects;

import com.ralvitix.app.bean3.User;
import com.ralvitix.app.bean3.UserInfo;
import com.ralvitix.app.util.DicUtil;

import java.io.Serializable;

public class UserProfile implements Serializable {
    private static final long serialVersionUID = -4836477130368860596L;

    private int newmessage = 0;
	private String loginname = "";
	private String usrid = "";
	private int usrtype = 0;   //0试用期用户 1包月用户 2包年用户 3包半年用户 4普通用户
	private int days = 0; //天数
	private int role = 0;
	private String mobileno=null;
    /**
     * Boxed, so setEndate can make it null; load copies whatever getEnddate returns.
     */
    private Long endate  = 0L;

	private String logo;
	private String nickname;
	private String realname;
	private String gender;

	private String birthday;
	private String schoolname;
	private int gradeid = 0;  //0代表无年级
	private String classname;

    private String versions;
    private String token;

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

    /**
     * Default to 0 and change only through their setters; neither load nor updateUserInfo touches
     * them.
     */
    private int newusertype;
    private int commtype;
    private int srctype;

    // 用户类型名称
	private static final String[] userTypeNames = { "试用期用户", "包月用户", "包年用户",
			"包半年用户", "普通用户" ,"普通用户"};

	/**
	 * Repeats the field initialisers, so a new profile has no messages and grade 0 (none).
	 */
	public UserProfile() {
		newmessage = 0;
		gradeid = 0;
	}



    public void initUsr(String loginname, User user) {
		// The login name comes from the argument, not from the User bean; profile fields set
		// earlier are left as they were.
		load(loginname, user);
	}

	public void updateUserInfo(UserInfo info) {
		// Overwrites all nine profile fields, nulls included; account fields such as id and token
		// are untouched.
		this.logo = info.getLogo();
		this.nickname = info.getNickname();
		this.realname = info.getRealname();
		this.gender = info.getGender();
		this.birthday = info.getBirthday();
		this.schoolname = info.getSchoolname();
		this.gradeid = info.getGradeid();
		this.classname = info.getClassname();
		this.versions = info.getVersions();
	}

	private void load(String un, User user) {

        this.loginname = un;
        // Replaces every account field, including phone and token, with the bean's values, even
        // empty ones.
        this.usrid = user.getUsrid();
        this.usrtype = user.getUsrtype();
        this.days = user.getDays();
        this.endate=user.getEnddate();
        this.role = user.getRole();
        this.mobileno=user.getMobileno();
		this.newmessage = user.getNewmessage();
        this.token=user.getToken();
	}

	public String getGradeName() {
		// Grade 0 (or below) means no grade and yields "" without calling DicUtil; for example,
		// gradeid 3 is looked up by DicUtil.
		if (getGradeid() > 0)
			return DicUtil.getGradeName(getGradeid());
		return "";
	}
	
	public String getUserTypeName() {
        // Uses usrtype directly as an index into the name table. Valid indexes are 0 to 5, and 4
        // and 5 share the same name; for example, usrtype 1 gives the second entry.
        return userTypeNames[getUsrtype()];
    }

	public String getLoginname() {
		return loginname;
	}

	public String getUsrid() {
		return usrid;
	}


	public int getUsrtype() {
		return usrtype;
	}

	public int getDays() {
		return days;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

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
    /**
     * Has no setter; the token changes only through load.
     */
    public String getToken() {
        return token;
    }


    public void setGender(String gender) {
		this.gender = gender;
	}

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

	public String getVersions() {
		return versions;
	}

	public void setVersions(String versions) {
		this.versions = versions;
	}

	public void setUsrid(String usrid) {
		// Called by SelfProfile both on login and when it restores the id from preferences.
		this.usrid = usrid;
	}



	public void setUsrtype(int usrtype) {
		this.usrtype = usrtype;
	}



	public void setDays(int days) {
		this.days = days;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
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

	public Long getEndate() {
		return endate;
	}

	public void setEndate(Long endate) {
		this.endate = endate;
	}
}
