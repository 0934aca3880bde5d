/*
 * Supplies a pager with fragments and tab titles taken from a list of FragmentTabItem. appendData
 * and setData change that list and then call notifyDataSetChanged so the pager counts its pages
 * again. Both destroyItem overrides are empty, so pages leaving the pager's range are not removed
 * by this adapter.
 */
package com.android.recommend.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.recommend.bean.FragmentTabItem;

import java.util.List;

public class HomePageAdapter extends FragmentPagerAdapter {
    private List<FragmentTabItem> fragmentTabItemList;

    public HomePageAdapter(List<FragmentTabItem> fragmentTabItemList, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentTabItemList = fragmentTabItemList;
    }

    /**
     * Adds to the list held by reference, so a list passed in from outside grows as well; this
     * needs a non-null list to be set first.
     */
    public void appendData(List<FragmentTabItem> list) {
        fragmentTabItemList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void setData(List<FragmentTabItem> fragmentTabItemList) {
        this.fragmentTabItemList = fragmentTabItemList;
        this.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentTabItemList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        // A null list is reported as zero pages rather than failing.
        return fragmentTabItemList == null ? 0 : fragmentTabItemList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTabItemList == null ? null : fragmentTabItemList.get(position).getTitle();
    }

    /**
     * The empty body replaces the base class's detaching of the page fragment, so it stays
     * attached after it leaves the pager's range.
     */
    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
