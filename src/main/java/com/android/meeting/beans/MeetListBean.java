/*
 * Models a meeting-list response as data, then a list of meetings, each with a name, id, start and
 * stop times, state and password.
 */
package com.android.meeting.beans;

import java.util.List;

/**
 * 会议列表
 */
public class MeetListBean {
    /**
     * Null when the response carries no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when data has no list, so callers must check before looping.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private String cid;
            /**
             * Start and stop times are kept as the raw strings from the response; nothing here
             * parses them.
             */
            private String startTime;
            private String stopTime;
            /**
             * Kept as a raw string; no values are interpreted in this class.
             */
            private String goingtype;
            private String normalPassword;

            public String getName() {
                return name;
            }

            public String getCid() {
                return cid;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getStopTime() {
                return stopTime;
            }

            public String getGoingtype() {
                return goingtype;
            }

            public String getNormalPassword() {
                return normalPassword;
            }
        }
    }
}
