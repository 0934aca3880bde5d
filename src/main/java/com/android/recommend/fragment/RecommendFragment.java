/*
 * Builds the tab bar and pager of news channels: two fixed tabs, recommend and hot, are added
 * first, then the channel list from the presenter is appended through appendChannelFragment. Each
 * tab pairs a channel id and name with a HomePageFragment made for that channel, and all tabs are
 * kept in allFragmentTabItemList, which the HomePageAdapter shows. The adapter is created on the
 * first change and given the list again with setData after that. The TabLayout follows the
 * ViewPager, so its tabs come from the adapter.
 */
package com.android.recommend.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.custom.util.TitleNavigationColorUtil;
import com.android.recommend.adapter.HomePageAdapter;
import com.android.recommend.base.BaseMVPFragment;
import com.android.recommend.bean.FragmentTabItem;
import com.android.recommend.db.bean.Channel;
import com.android.recommend.mvp.contract.RecommendContract;
import com.android.recommend.mvp.presenter.RecommendPresenter;
import com.flaginfo.umsapp.aphone.appid301.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendFragment extends BaseMVPFragment<RecommendPresenter> implements View.OnClickListener, RecommendContract.View {
    private HomePageAdapter adapter;
    private RelativeLayout topLayout;
    private TextView searchView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<FragmentTabItem> allFragmentTabItemList = new ArrayList<>();
    private boolean isRecommendAdded = false;
    private ImageView moreImgView, tabManagerImgView;

    @Override
    protected RecommendPresenter createPresenter() {
        return new RecommendPresenter(mContext);
    }

    @Override
    protected void initView(View rootView) {
        topLayout = rootView.findViewById(R.id.ll_top);
        viewPager = rootView.findViewById(R.id.vp_home_viewpager);
        tabLayout = rootView.findViewById(R.id.tl_home_tab);
        // Linking before any adapter is set lets the TabLayout rebuild its tabs whenever the pager
        // gets or changes its adapter.
        tabLayout.setupWithViewPager(viewPager);
        TitleNavigationColorUtil.setTitleBackColor(mContext, topLayout);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        Map<String,Object> map = new HashMap<>();
        map.put("isAll", true);
        Map<String, Boolean> paramsMap = new HashMap<>();
        paramsMap.put("isPage", false);
        map.put("params", paramsMap);
        // The fixed tabs are added before the request, so they come first and the fetched channels
        // are placed after them.
        initFixChannelList();
        presenter.getChannelList();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns an empty list for null or empty input; each call makes new HomePageFragment objects,
     * even for channels that already have a tab.
     */
    private List<FragmentTabItem> getFragmentTabItemList(List<Channel> channelList) {
        List<FragmentTabItem> fragmentTabItemList = new ArrayList<>();
        if (null == channelList || channelList.size() == 0) {
            return fragmentTabItemList;
        }
        for (int i = 0; i < channelList.size(); i++) {
            Channel channelsBean = channelList.get(i);
            String title = channelsBean.getChannelName();
            String id = channelsBean.getChannelId();
            fragmentTabItemList.add(new FragmentTabItem(id, title, HomePageFragment.newInstance(id, title)));
        }
        return fragmentTabItemList;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void appendChannelFragment(List<Channel> list) {
        if (list == null) {
            return;
        }
        List<FragmentTabItem> fragmentTabItemList = getFragmentTabItemList(list);
        // Drops fetched tabs that equal, by FragmentTabItem.equals, a tab already held, then
        // appends the rest after the existing tabs.
        fragmentTabItemList.removeAll(allFragmentTabItemList);
        allFragmentTabItemList.addAll(fragmentTabItemList);
        if (adapter == null) {
            // The adapter receives the same list object that later appends change, and setData
            // hands it over again after each change.
            adapter = new HomePageAdapter(allFragmentTabItemList, getChildFragmentManager());
            viewPager.setAdapter(adapter);
        } else {
            adapter.setData(allFragmentTabItemList);
        }
    }

    private void initFixChannelList() {
        // The fixed ids are recommend and hot; the first matches HomePageFragment.RECOMMEND.
        allFragmentTabItemList.add(new FragmentTabItem("recommend", "推荐", HomePageFragment.newInstance("recommend", "推荐")));
        allFragmentTabItemList.add(new FragmentTabItem("hot", "热点", HomePageFragment.newInstance("hot", "热点")));
        if (adapter == null) {
            adapter = new HomePageAdapter(allFragmentTabItemList, getChildFragmentManager());
            viewPager.setAdapter(adapter);
        } else {
            adapter.setData(allFragmentTabItemList);
        }
    }
}
