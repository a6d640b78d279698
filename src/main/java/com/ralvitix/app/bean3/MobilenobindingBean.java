/*
 * Returns the result of binding a phone number: Data carries a single String value.
 */
package com.ralvitix.app.bean3;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;

/**
 * 绑定手机返回
 */
public class MobilenobindingBean extends BaseBean {
    private static final long serialVersionUID = -5152516628315522617L;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 5640611877455909078L;

        /**
         * Held as a String rather than an int, so leading zeros, as in 012345, are kept.
         */
        private String validcode;// 短信验证码

        public String getValidcode() {
            return validcode;
        }

        public void setValidcode(String validcode) {
            this.validcode = validcode;
        }
    }
}
