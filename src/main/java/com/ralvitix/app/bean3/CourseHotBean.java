/*
 * Lists hot course videos as CourseHot entries under Data on a BaseBean subclass.
 */
package com.ralvitix.app.bean3;

import com.ralvitix.app.framework.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 热门课程视频列表
 */
public class CourseHotBean extends BaseBean {
    private static final long serialVersionUID = -8729375411671418740L;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = -7837669355864989296L;

        /**
         * Null until setList runs, and each entry carries only the fields that Video defines.
         */
        private List<CourseHot> list;

        public List<CourseHot> getList() {
            return list;
        }

        public void setList(List<CourseHot> list) {
            this.list = list;
        }
    }
}
