/*
 * Lists share texts as ShareInfo entries under Data on a BaseBean subclass.
 */
package com.ralvitix.app.bean3;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 分享文案列表
 */
public class ShareInfoBean extends BaseBean {
    private static final long serialVersionUID = -8934906594869129354L;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 7355688700174558345L;

        /**
         * Nothing here prevents two entries with the same code; the list keeps them all, in the
         * order set.
         */
        private List<ShareInfo> list;

        public List<ShareInfo> getList() {
            return list;
        }

        public void setList(List<ShareInfo> list) {
            this.list = list;
        }
    }
}
