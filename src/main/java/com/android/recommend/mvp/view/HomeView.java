/*
 * View callback that receives the page title list used to build fragment tabs.
 */
package com.android.recommend.mvp.view;

import com.android.recommend.base.IView;
import com.android.recommend.bean.PageTitleResult;

import java.util.List;

public interface HomeView extends IView {

    void createFragmentTabs(List<PageTitleResult> data);

}
