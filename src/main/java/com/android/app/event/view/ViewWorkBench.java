/*
 * Shows the workbench page. Inside the home activity it loads workbench.html from the theme folder
 * into a web view fragment; from any other context it starts the home activity instead.
 */
package com.android.app.event.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.app.ui.activity.HomeActivity;
import com.android.app.ui.fragment.webview.MyWebViewFragment;
import com.android.framework.util.IntentUtil;
import com.android.util.ObjectFactory;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.Map;

public class ViewWorkBench extends BaseView {


    public ViewWorkBench(String viewString, Context mContext) {
        super(viewString, mContext);
    }

    @Override
    public void render() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Relies on the context's toString, which by default begins with its class name,
                // so this holds when that name contains the text.
                if(mContext.toString().contains("HomeActivity")) {
                    String param = "url=" + getThemeUrlPath("workbench.html");
                    Fragment fragment = mFragmentHelper.findFragment(MyWebViewFragment.class);
                    Bundle args = new Bundle();
                    args.putString("url", addParms(viewString,param));
                    fragment.setArguments(args);

                    // The "url=..." string doubles as tag, so repeat visits reshow the added
                    // fragment.
                    showView(fragment, R.id.f_center_content,param);
                } else {
                    // Same launch as ViewHome: HomeActivity with menu_index "1".
                    Map map = ObjectFactory.newHashMap();
                    map.put("menu_index", "1");
                    IntentUtil.startActivity(
                            mContext,
                            HomeActivity.class,
                            map);
                }
            }
        });

    }
}
