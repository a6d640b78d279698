/*
 * Extends BaseBean with one UserBookVersion payload stored in data; getData returns null until
 * setData stores one.
 */
package com.ralvitix.app.bean3;

import com.ralvitix.app.framework.BaseBean;

/**
 * 用户选择学龄、教材版本实体类
 * 
 */
public class UserBookVersionBean extends BaseBean {

    private static final long serialVersionUID = 805542180319817904L;
    /**
     * 用户教材版本对象
     */
    private UserBookVersion data;

    public UserBookVersion getData() {
        return data;
    }

    public void setData(UserBookVersion data) {
        this.data = data;
    }

}
