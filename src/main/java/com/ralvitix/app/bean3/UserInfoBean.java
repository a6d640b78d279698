/*
 * Response wrapper extending BaseBean whose data field carries a single UserInfo profile, with a
 * plain getter and setter.
 */
package com.ralvitix.app.bean3;

import com.ralvitix.app.framework.BaseBean;

/**
 * 用户资料返回
 */
public class UserInfoBean extends BaseBean {
    private static final long serialVersionUID = -4981059285304185208L;

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
