/*
 * Models a channel list response in which each channel has an id and a name.
 */
package com.android.recommend.bean;

import java.util.List;

/**
 * 频道列表
 */
public class ChannelResult {
    /**
     * Null when the response has no channelList field.
     */
    private List<ChannelListBean> channelList;

    public List<ChannelListBean> getChannelList() {
        return channelList;
    }

    public static class ChannelListBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
