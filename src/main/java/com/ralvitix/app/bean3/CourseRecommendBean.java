/*
 * Lists recommended course videos as CourseRecommend entries under Data on a BaseBean subclass.
 */
package com.ralvitix.app.bean3;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐课程视频列表
 */
public class CourseRecommendBean extends BaseBean {
    private static final long serialVersionUID = 6002735827982494038L;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 7026952474575057869L;

        /**
         * Null until setList runs, and each entry carries only the fields that Video defines.
         */
        private List<CourseRecommend> list;

        public List<CourseRecommend> getList() {
            return list;
        }

        public void setList(List<CourseRecommend> list) {
            this.list = list;
        }
    }
}
