/*
 * MVP pair for the channel list: the Presenter fetches the channels, and the View receives them to
 * append as fragments.
 */
package com.android.recommend.mvp.contract;

import com.android.recommend.base.IView;
import com.android.recommend.db.bean.Channel;

import java.util.List;

public interface RecommendContract {
    interface View extends IView {
        void appendChannelFragment(List<Channel> channelList);
    }

    interface Presenter {
        void getChannelList();
    }
}
