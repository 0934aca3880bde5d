package com.android.meeting.beans;

import java.util.List;

/**
 * 会议列表
 */
public class MeetListBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String name;
            private String cid;
            private String startTime;
            private String stopTime;
            private String goingtype;
            private String normalPassword;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getStopTime() {
                return stopTime;
            }

            public void setStopTime(String stopTime) {
                this.stopTime = stopTime;
            }

            public String getGoingtype() {
                return goingtype;
            }

            public void setGoingtype(String goingtype) {
                this.goingtype = goingtype;
            }

            public String getNormalPassword() {
                return normalPassword;
            }

            public void setNormalPassword(String normalPassword) {
                this.normalPassword = normalPassword;
            }
        }
    }
}
