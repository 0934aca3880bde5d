/*
 * Searches contacts by name on the server page by page, shows the results in a RecyclerView with a
 * load-more footer and opens ContactDetailActivity on tap. search() resets the page counter, bumps
 * mSearchId and asks for page 1; load-more asks for mCurPage + 1. Each request builds a new
 * SearchContactHandler that captures the current search id and its requested page, so replies from
 * an older search are dropped. A page 1 reply clears the list or shows the empty view, and later
 * pages append to it.
 */
package com.android.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.app.model.SearchContacts;
import com.android.app.ui.activity.ContactDetailActivity;
import com.android.app.ui.adapter.SearchContactsAdapter;
import com.android.app.ui.view.LinearItemDecoration;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.BaseApp;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flaginfo.umsapp.aphone.appid301.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchContactsFragment extends MyBaseFragment {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchContactsAdapter searchContactsAdapter;

    private Context mContext;
    private SearchContactHandler searchContactHandler;

    /**
     * Page size for the first page and for load-more.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Backing list handed to the adapter by setNewData; item clicks index into it by adapter
     * position.
     */
    private List<SearchContacts> searchContactsList = new ArrayList<>();

    private String mKeyword;
    /**
     * Counts successful replies of the current search; search() sets it to 0.
     */
    private int mCurPage;
    /**
     * Bumped by each search; handlers compare their captured copy to it to detect stale replies.
     */
    private int mSearchId;

    public SearchContactsFragment() {
        // Initial handler; each request replaces it with its own handler that records its page.
        searchContactHandler = new SearchContactHandler();
    }

    public static SearchContactsFragment newInstance() {
        return new SearchContactsFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.srl_contacts_refreshLayout);
        // Pull-to-refresh is off; load-more only works once the results fill the screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        recyclerView = view.findViewById(R.id.rv_search_contacts);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // One-pixel gray divider with 15 of margin on each side between rows.
        LinearItemDecoration itemDecoration = new LinearItemDecoration(mContext)
                .color(getResources().getColor(R.color.gray_ea))
                .height(1)
                .margin(15, 15);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        searchContactsAdapter = new SearchContactsAdapter(R.layout.item_search_contacts);
        recyclerView.setAdapter(searchContactsAdapter);

        setListener();
    }

    private void setListener() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after mCurPage, which counts the successful responses of this search.
                requestSearchList(mKeyword, mCurPage + 1, PAGE_SIZE);
            }
        });


        searchContactsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchContacts mSearchContacts = searchContactsList.get(position);

                Map<String, String> params = new HashMap<>();
                params.put("contactId", mSearchContacts.getId());
                params.put("enterdetail", "contact");
                params.put("memberId", mSearchContacts.getMemberId());
                params.put("avatar", mSearchContacts.getImageUrl());
                params.put("name", mSearchContacts.getName());
                params.put("mobile", mSearchContacts.getMobile());
                // isIm is turned into a string because the extras map only holds strings.
                params.put("isIm", String.valueOf(mSearchContacts.getIsIm()));
                IntentUtil.startActivity(mActivity, ContactDetailActivity.class, params);
            }
        });

    }


    /**
     * For example a second search moves mSearchId from 1 to 2 and mCurPage to 0, so a reply still
     * pending for the first search is discarded.
     */
    public void search(String keyword) {
        mKeyword = keyword;
        mCurPage = 0;
        mSearchId++;
        requestSearchList(keyword, 1, PAGE_SIZE);
    }



    /**
     * Sends a JSON body with spId, the isolation id from the assets config as businessType, the
     * keyword as name and a nested page object holding page and pageSize.
     */
    private void requestSearchList(String keyword, int page, int pageSize) {
        Map<String, String> userInfo = UserInfoManager.getInstance().getUserInfo();
        String memberId = MapUtil.getString(userInfo, "memberId");
        String spId = MapUtil.getString(userInfo, "spId");
        String url = MapUtil.getString(UrlData.getUrlData(), "CONTACT_SEARCH");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("spId", spId);
        jsonObject.put("businessType", AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId());
        jsonObject.put("name", keyword);
        jsonObject.put("isApp", "1");
        jsonObject.put("view", "true");
        jsonObject.put("memberId", memberId);

        JSONObject pageJson = new JSONObject();
        pageJson.put("page", page);
        pageJson.put("pageSize", pageSize);
        jsonObject.put("page", pageJson);

        // Each request gets its own handler, so a response is read with the page of its own request.
        searchContactHandler = new SearchContactHandler();
        searchContactHandler.setCurPage(page);
        OkHttpAnsy.getInstance(mContext).doPostJson(url, jsonObject.toJSONString(), searchContactHandler);
    }


    class SearchContactHandler extends BaseHttpHandler {

        private int curPage;
        /**
         * Set when the handler is constructed, from the mSearchId of that moment.
         */
        private final int searchId = mSearchId;

        public void setCurPage(int page) {
            curPage = page;
        }

        @Override
        protected void onMessageHandle(Message msg) {
            // Stops the footer before the staleness check, so it stops even for a discarded reply.
            refreshLayout.finishLoadMore();
            if (searchId != mSearchId) {
                return;
            }
            Map<String, String> data = (Map<String, String>) msg.obj;
            Log.e("debugdebug", "onMessageHandle: " + data);
            String errcode = MapUtil.getString(data, "errcode");
            // Only errcode "200" counts; each success bumps mCurPage, so after pages 1 and 2 the
            // next load-more asks for page 3. Other codes change nothing.
            if ("200".equals(errcode)) {
                mCurPage += 1;
                List<SearchContacts> tempList = JSON.parseArray(JSON.toJSONString(MapUtil.getList(data, "data")), SearchContacts.class);
                // A page 1 reply drops earlier results; if it is empty the empty view is installed
                // and nothing is appended.
                if (curPage == 1) {
                    searchContactsList.clear();
                    searchContactsAdapter.notifyDataSetChanged();
                    if (tempList == null || tempList.size() == 0) {
                        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_search, null, false);
                        searchContactsAdapter.setEmptyView(emptyView);
                        return;
                    }
                }

                if (tempList != null && tempList.size() > 0) {
                    searchContactsList.addAll(tempList);
                }
                searchContactsAdapter.setNewData(searchContactsList);

            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_search_contacts;
    }
}
