/*
 * Holds a tab's optional id, its title and the Fragment shown for it. The two-argument constructor
 * leaves id null.
 */
package com.android.recommend.bean;

import androidx.fragment.app.Fragment;

/**
 * @description FragmentTabItem数据模型
 */

public class FragmentTabItem {
    private String id;
    private String title;
    private Fragment fragment;

    public FragmentTabItem(){

    }

    public FragmentTabItem(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public FragmentTabItem(String id, String title, Fragment fragment) {
        this.id = id;
        this.title = title;
        this.fragment = fragment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FragmentTabItem that = (FragmentTabItem) o;

        // Only title is compared, so two items with the same title but different ids or fragments
        // are equal. A null title equals only another null title.
        return title != null ? title.equals(that.title) : that.title == null;
    }

    @Override
    public int hashCode() {
        // The hash combines id, title and fragment with the 31-multiplier pattern, and a null
        // field adds 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (fragment != null ? fragment.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FragmentTabItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", fragment=" + fragment +
                '}';
    }
}
