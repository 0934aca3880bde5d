/*
 * Shows one news channel as a scrolling list with pull-to-refresh and load-more, asks the
 * presenter for pages and merges the results into the on-screen list. The first lazy load and a
 * pull on an empty list request curPage with direction 0; a pull on a filled list and load-more
 * request curPage + 1 with direction -1 or 1. The presenter's callbacks carry a direction that
 * decides whether results replace, precede or follow the shown items, and curPage advances only on
 * load-more results. Tapping an item opens the detail screen, and its more button opens a dislike
 * popup that reports a reason and removes the row.
 */
package com.android.recommend.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.recommend.activity.NewsDetailActivity;
import com.android.recommend.adapter.RecyclerAdapter;
import com.android.recommend.bean.CmtBrowseResult;
import com.android.recommend.bean.NewsResult;
import com.android.recommend.bean.event.HomeCmtBrowseCountEvent;
import com.android.recommend.mvp.contract.HomePageContract;
import com.android.recommend.mvp.presenter.HomePagePresenter;
import com.android.recommend.utils.DensityUtils;
import com.android.recommend.utils.IntentUtils;
import com.android.recommend.utils.ScreenUtils;
import com.android.recommend.widget.LinearItemDecoration;
import com.android.recommend.widget.TopPopupWindow;
import com.flaginfo.umsapp.aphone.appid301.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseLazyFragment<HomePagePresenter> implements HomePageContract.View {
    private static final String TAG = HomePageFragment.class.getSimpleName();
    public static final String RECOMMEND = "recommend";
    /**
     * Request code passed when opening the detail screen for an item.
     */
    public static final int REQUEST_NEWS_DETAIL = 16;
    /**
     * 向下——刷新
     */
    public static final int DIRECTION_REFRESH = -1;
    /**
     * 原始不动
     */
    public static final int DIRECTION_ORIGIN = 0;
    /**
     * 向上翻——加载更多
     */
    public static final int DIRECTION_LOAD_MORE = 1;

    public static final int TYPE_TOP = 0;
    public static final int TYPE_NORMAL = 1;
    private String channelId;
    private String channelName;
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private RefreshLayout mRefreshLayout;
    /**
     * The list given to the adapter: top items first in onRecommendNews, then normal items in
     * merge order; the click listener indexes into it by position.
     */
    private List<NewsResult> dataList = new ArrayList<>();
    /**
     * The last non-null top list from onRecommendNews, kept so a refresh can take the old top
     * items out of dataList before putting the new ones in front.
     */
    private List<NewsResult> topNewsList = new ArrayList<>();
    /**
     * The item last opened from the list; onCmtBrowseUpdate writes the new view count onto this
     * same object.
     */
    private NewsResult clickNewsResult;
    /**
     * Page counter starting at 1; only load-more results increment it, so refresh and load-more
     * both ask for the page after it.
     */
    private int curPage = 1;
    private int pageSize = 15;

    @Override
    protected HomePagePresenter createPresenter() {
        return new HomePagePresenter(mContext);
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_home_recycler);
        mRefreshLayout = rootView.findViewById(R.id.srl_refresh_layout);
    }

    @Override
    protected void initData() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Load-more stays off while the items do not yet fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        LinearItemDecoration decoration = new LinearItemDecoration.Builder(mContext)
                .orientation(RecyclerView.VERTICAL)
                .margin(15, 15)
                .dividerHeight(0.5f)
                .dividerColor(mContext.getResources().getColor(R.color.gray_dd))
                .build();
        recyclerView.addItemDecoration(decoration);
        adapter = new RecyclerAdapter(mContext);
        recyclerView.setAdapter(adapter);
        setListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the arguments set by newInstance; with no arguments both fields stay null.
        Bundle bundle = getArguments();
        if (null != bundle) {
            channelId = bundle.getString("channelId");
            channelName = bundle.getString("channelName");
        }
    }



    /**
     * Keeps the channel in the fragment arguments, which are restored when the fragment is
     * recreated, instead of in constructor fields.
     */
    public static HomePageFragment newInstance(String channelId, String channelName) {
        HomePageFragment fragment = new HomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putString("channelName", channelName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void loadData() {
        // The first lazy load asks for the current page with direction 0, so a fresh result
        // replaces the list instead of being prepended or appended.
        presenter.getNews(channelId, 0, curPage, pageSize);
    }

    /**
     * Merges a result by direction. A refresh removes the old top items, then puts the new items
     * and the top items in front: old [T1, A, B] with new top [T2] and items [C] becomes [T2, C,
     * A, B]. Load-more appends and advances curPage. Direction 0 clears the list and the stored
     * news for fresh data, but only puts cached data in front, and adds the top items first again.
     */
    @Override
    public void onRecommendNews(List<NewsResult> topNewsList, List<NewsResult> dataList, int direction, boolean isCache) {
        if (DIRECTION_REFRESH == direction) {   // 向下——刷新
            // Removing the previous top items first stops them from showing twice once the new top
            // list is put in front.
            this.dataList.removeAll(this.topNewsList);
            if (null != topNewsList) {
                this.topNewsList = topNewsList;
            }
            if (null != dataList) {
                this.dataList.addAll(0, dataList);
            }
            // 合并topNewsList
            if (null != this.topNewsList) {
                this.dataList.addAll(0, this.topNewsList);
            }
        } else if (DIRECTION_LOAD_MORE == direction) {  // 向上翻——加载更多
            if (null != dataList) {
                this.dataList.addAll(dataList);
                curPage ++;
            }
        } else {    // 原始不动
            if (null != topNewsList) {
                this.topNewsList = topNewsList;
            }
            if (null != dataList) {
                if (!isCache) {
                    // 非缓存数据：清空界面数据和本地缓存的新闻
                    this.dataList.clear();
                    presenter.removeAllNews(channelId);
                }
                this.dataList.addAll(0, dataList);
            }

            if (null != this.topNewsList) {
                this.dataList.addAll(0, this.topNewsList);
            }
        }
        // The adapter is refreshed even when both lists are null, so it shows whatever dataList
        // now holds.
        adapter.setDataList(this.dataList);
    }

    @Override
    public void onBusinessNews(List<NewsResult> dataList, int direction, boolean isCache, int totalCount) {
        if (null != dataList) {
            if (direction == DIRECTION_REFRESH) {   // 向下——刷新
                this.dataList.addAll(0, dataList);

            } else if (direction == DIRECTION_LOAD_MORE) {  // 向上翻——加载更多
                this.dataList.addAll(dataList);
                curPage ++;
            } else if (direction == DIRECTION_ORIGIN) {    // 原始不动
                if (isCache) {
                    this.dataList.addAll(0, dataList);
                } else {
                    this.dataList.clear();
                    this.dataList.addAll(0, dataList);
                }
            }
            adapter.setDataList(this.dataList);
        }
    }

    @Override
    public void onNewsDislike() {

    }

    @Override
    public void onCmtBrowseUpdate(CmtBrowseResult cmtBrowseResult) {
        if (cmtBrowseResult == null) {
            return;
        }

        // Only the view count is copied onto the clicked item, then the whole list is redrawn
        // rather than one row.
        if (clickNewsResult != null) {
            clickNewsResult.setViewCount(cmtBrowseResult.getViewCount());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Ends both the load-more and the refresh animation, whichever one started the request.
        mRefreshLayout.finishLoadMore(true);
        mRefreshLayout.finishRefresh();
    }

    private void setListener() {
        // 设置 RecyclerView 的点击事件
        adapter.setOnReceyclerItemClickListener(new RecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(NewsResult newsResult, int position, View view) {
                // 记录被点击的新闻
                clickNewsResult = dataList.get(position);
                // 处理新闻详情
                gotoNewsDetailActivity(newsResult, position);
            }
        });
        // 设置对 RecyclerView 的子View(更多)的点击事件
        adapter.setOnItemChildViewClickListener(new RecyclerAdapter.OnItemChildViewClickListener() {
            @Override
            public void onItemChildViewClick(int position, View view) {
                showPopupWindow(position, view);
            }
        });

        // 设置下拉刷新
        setRefreshListener();
        // 设置上拉加载
        setLoadMoreListener();
    }

    /**
     * 设置刷新事件
     */
    private void setRefreshListener() {
        // 设置手动触发下拉的事件
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // With items on screen a pull asks for the next page as a refresh, e.g. curPage 1
                // requests page 2 with direction -1; with an empty list it makes the same request
                // as loadData.
                if (null != dataList && dataList.size() != 0) {
                    int nextPage = curPage + 1;
                    presenter.getNews(channelId, -1, nextPage, pageSize);
                } else {
                    presenter.getNews(channelId, 0, curPage, pageSize);
                }
            }
        });
    }

    /**
     * 设置加载更多事件
     */
    private void setLoadMoreListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // curPage moves only when the load-more callback receives a non-null list, so a
                // request with no result leads the next pull-up to ask for the same page again.
                int nextPage = curPage + 1;
                presenter.getNews(channelId, 1, nextPage, pageSize);
            }
        });
    }

    private void gotoNewsDetailActivity(NewsResult newsResult, int position) {
        Bundle bundle = new Bundle();
        // The detail screen gets the item, the channel id under the key "type" and the item's list
        // position.
        bundle.putSerializable("NewsResult", newsResult);
        bundle.putString("type", channelId);
        bundle.putInt("position", position);
        IntentUtils.startActivityForResult(this, NewsDetailActivity.class, REQUEST_NEWS_DETAIL, bundle);
    }

    private void showPopupWindow(final int position, View view) {
        // Reads from the adapter's list, the same list that deleteItem later shortens when a
        // dislike reason is picked.
        final NewsResult newsResult = adapter.getDataList().get(position);
        String sourceStr = "";
        // Uses the formatted source text when the item has a source, otherwise the default source
        // string.
        if (newsResult != null && !TextUtils.isEmpty(newsResult.getSource())) {
            String format = getResources().getString(R.string.source);
            sourceStr = String.format(format, newsResult.getSource());
        } else {
            String source = mContext.getResources().getString(R.string.news_default_source);
            sourceStr = source;
        }
        TopPopupWindow.Builder builder = new TopPopupWindow.Builder(mContext)
                .layout(R.layout.layout_dislike_more)
                .setTextView(R.id.tv_popup_news_source, sourceStr)
                .background(R.drawable.home_dislike_up_bg)
                .setAlpha(1.0f)
                .size(DensityUtils.dp2px(mContext, 155), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchable(true)
                .setOnItemClickListener(new int[]{R.id.tv_popup_no_interest, R.id.tv_popup_content_poor},
                        new TopPopupWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(int viewId, View view) {
                                String reason = "";
                                if (viewId==R.id.tv_popup_no_interest) {
                                    reason = getResources().getString(R.string.no_interest);
                                }else if (viewId==R.id.tv_popup_content_poor) {
                                    reason = getResources().getString(R.string.content_poor);
                                }
                                // Reports the dislike with the item's id and the chosen reason
                                // text, then removes the row from the list at once.
                                presenter.dislikeNews(newsResult==null?null:newsResult.getItemId(), reason);
                                if (adapter != null) {
                                    adapter.deleteItem(position);
                                }
                            }
                        });
        final TopPopupWindow topPopupWindow = builder.build();
        // 提前测量获取高度
        int measuredHeight = topPopupWindow.getContentView().getMeasuredHeight();
        // 获取当前item的坐标
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // curY is the item's top edge in window coordinates, so it is the room above the item.
        int curY = location[1];
        int height = ScreenUtils.getScreenHeight(mContext) - ScreenUtils.getStatusBarHeight(mContext);
        // 判断view的坐标能否完全容下window
        if (curY > measuredHeight) {
            topPopupWindow.setWindowBackground(R.drawable.home_dislike_up_bg);
            topPopupWindow.showAsDropDown(view, DensityUtils.dp2px(mContext, -125),
                    (int)(-measuredHeight - view.getHeight() * 0.7));
        } else if (height > measuredHeight) {
            // 可以在下面完全显示
            topPopupWindow.setWindowBackground(R.drawable.home_dislike_down_bg);
            topPopupWindow.showAsDropDown(view, DensityUtils.dp2px(mContext, -125),
                    (int)(-view.getHeight() * 0.3));
        }
    }

    public void onCommentBrowseCountUpdate(HomeCmtBrowseCountEvent homeCmtBrowseCountEvent) {
        if (homeCmtBrowseCountEvent == null) {
            return;
        }
        String eventChannelId = homeCmtBrowseCountEvent.getChannelId();
        // TextUtils.equals treats two nulls as equal, so a fragment with no channel id also reacts
        // to events without one.
        if (TextUtils.equals(channelId, eventChannelId)) {
            String itemId = homeCmtBrowseCountEvent.getItemId();
            presenter.updateCmtBrowseCount(itemId
                    , homeCmtBrowseCountEvent.getItemType()
                    , homeCmtBrowseCountEvent.getAppId()
                    , homeCmtBrowseCountEvent.getSpId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
