/*
 * Response wrapper that extends BaseBean and carries a single User object in data, read and
 * replaced through a plain getter and setter.
 */
package com.ralvitix.app.bean3;

import com.ralvitix.app.framework.BaseBean;

/**
 * 登录返回的用户
 */
public class UserBean extends BaseBean {
    private static final long serialVersionUID = 6192371080634666032L;

    private User data;

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
