/*
 * Callback through which a news list screen receives one loaded page plus its refresh and
 * load-more flags.
 */
package com.android.recommend.mvp.view;

import com.android.recommend.base.IView;
import com.android.recommend.bean.NewsResult;

import java.util.List;

public interface HomePageView extends IView {
    void onShowData(boolean isHeaderRefresh,boolean isHeaderLoadMore,int pageNo,List<NewsResult> data);
}
