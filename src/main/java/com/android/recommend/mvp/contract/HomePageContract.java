/*
 * Pairs the home feed's View callbacks with the Presenter requests behind them. News pages arrive
 * through onRecommendNews or onBusinessNews along with paging data, and dislike and comment-browse
 * updates report back through their own callbacks.
 */
package com.android.recommend.mvp.contract;

import com.android.recommend.base.IView;
import com.android.recommend.bean.CmtBrowseResult;
import com.android.recommend.bean.NewsResult;

import java.util.List;

public interface HomePageContract {
    interface View extends IView {
        /**
         * The top items arrive as a list separate from the body of the page.
         */
        void onRecommendNews(List<NewsResult> topList, List<NewsResult> list, int page, boolean hasNext);

        void onBusinessNews(List<NewsResult> list, int page, boolean hasNext, int totalPage);

        void onNewsDislike();

        void onCmtBrowseUpdate(CmtBrowseResult result);
    }

    interface Presenter {
        void getNewsFromNetwork(String cid, int page, int type, int pageSize);

        void getNews(String cid, int page, int type, int pageSize);

        void dislikeNews(String newsId, String reason);

        void updateCmtBrowseCount(String token, int mac, String cmtUnitId, String cmtSrcId);
    }
}
