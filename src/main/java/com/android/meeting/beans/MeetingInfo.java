/*
 * Models a meeting detail response: a result code plus a data object listing participants with
 * nickname, mobile and avatar.
 */
package com.android.meeting.beans;

import java.util.List;

/**
 * 会议详情（参会人员）
 */
public class MeetingInfo {
    /**
     * An int that is 0 when the response omits it.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Participant list; null when absent, empty when the meeting has no participants.
         */
        private List<ZxlistBean> zx_list;

        public List<ZxlistBean> getZx_list() {
            return zx_list;
        }
    }

    public static class ZxlistBean {
        private String nickname;
        private String mobile;
        private String zx_avatar;

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getZx_avatar() {
            return zx_avatar;
        }
    }
}
