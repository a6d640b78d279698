/*
 * Response bean for the viewed or favourited question list: BaseBean carries code and errormsg,
 * and Data wraps the MyQuestionReadHistory records under qidlist, which is null when never set.
 */
package com.ralvitix.app.mypath.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 看过/收藏的问题列表
 */
public class MyQuestionReadHistoryBean extends BaseBean {
    private static final long serialVersionUID = -8929780416979420829L;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = -1300917511732960560L;

        private List<MyQuestionReadHistory> qidlist;

        public List<MyQuestionReadHistory> getQidlist() {
            return qidlist;
        }

        public void setQidlist(List<MyQuestionReadHistory> qidlist) {
            this.qidlist = qidlist;
        }
    }
}
