/*
 * Response bean for the viewed or favourited course list: BaseBean carries code and errormsg, and
 * Data wraps the MyCourseReadHistory records under list, which is null when never set.
 */
package com.ralvitix.app.mypath.bean;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 看过/收藏的课程列表
 */
public class MyCourseReadHistoryBean extends BaseBean {
    private static final long serialVersionUID = 6904335955992047645L;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1480426388920554199L;

        private List<MyCourseReadHistory> list;

        public List<MyCourseReadHistory> getList() {
            return list;
        }

        public void setList(List<MyCourseReadHistory> list) {
            this.list = list;
        }
    }
}
