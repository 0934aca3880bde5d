/*
 * Base class for the app's fragments, with helpers for hiding the soft keyboard, looking up named
 * common configuration values, and colouring or hiding the title bar. It also holds an HTTP
 * handler that drives the host activity's loading dialog. MyBaseHttpHandler sends show (17) before
 * a request and hide (18) on a response, on a handled message and on an exception. On an exception
 * it also toasts the server message or a generic error. It casts mActivity to MyBaseActivity, so
 * it works only when the host activity is one.
 */
package com.android.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.android.app.manager.UrlDataManager;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.custom.MainApp;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.TitleNavigationColorUtil;
import com.android.framework.ui.BaseFragment;
import com.android.util.MapUtil;
import com.android.util.UIUtils;
import com.android.util.Utils;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.List;
import java.util.Map;

public abstract class MyBaseFragment extends BaseFragment {

    /**
     * Result code string carried by a successful response, for subclasses to compare against.
     */
    protected final String HTTP_OK = "0";

    public MyBaseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    protected void keyBoardCancle() {
        // peekDecorView returns null before the window's decor exists, in which case there is no
        // keyboard to hide.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns the value of the first entry in the url info's commonConfig list whose name equals
     * keyName. It returns an empty string for an empty key or when nothing matches.
     */
    private String getCommonConfigValue(String keyName) {
        if (TextUtils.isEmpty(keyName)) {
            return "";
        }
        Map<String, Object> urlData = UrlDataManager.getInstance().getUrlInfo();
        List<Map<String, String>> commonConfigs = MapUtil.getList(urlData, "commonConfig");
        for (Map<String, String> map : commonConfigs) {
            String name = MapUtil.getString(map, "name");
            if (keyName.equals(name)) {
                return MapUtil.getString(map, "value");
            }
        }
        return "";
    }

    /**
     * onPause是destory等属性方法之前运行
     */
    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    protected void setBackColor(Context cxt, ViewGroup rootLayout) {
        TitleNavigationColorUtil.setTitleBackColor(cxt, rootLayout);
    }

    /**
     * The loading dialog shown by onHttpRequest is hidden again by whichever of onHttpResponse,
     * onMessageHandle or onExceptionHandle runs.
     */
    public class MyBaseHttpHandler extends com.android.custom.http.BaseHttpHandler {

        @Override
        protected void onMessageHandle(Message msg) {
            Handler showLoadingHandler = ((MyBaseActivity) mActivity).showLoadingHandler;
            // 18 hides the loading dialog
            showLoadingHandler.sendEmptyMessage(18);
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            Handler showLoadingHandler = ((MyBaseActivity) mActivity).showLoadingHandler;
            showLoadingHandler.sendEmptyMessage(18);
            // msg.obj must be a map here. resultMsg is read from it, and an empty one falls back
            // to the generic http_exception text.
            Map<String, Object> exceMap = (Map<String, Object>) msg.obj;
            String resultMsg = (String) MapUtil.getString(exceMap, "resultMsg");
            if (Utils.isEmpty(resultMsg)) {
                resultMsg = MainApp.getApp().getString(R.string.http_exception);
            }
            UIUtils.showToast(MainApp.getApp(), resultMsg);
        }

        public void onHttpRequest() {
            // 17 shows the loading dialog
            ((MyBaseActivity) mActivity).showLoadingHandler.sendEmptyMessage(17);
        };

        public void onHttpResponse() {
            ((MyBaseActivity) mActivity).showLoadingHandler.sendEmptyMessage(18);
        };
    }

    /**
     * GONE rather than INVISIBLE, so a hidden title takes no layout space.
     */
    public void setTitleLayoutVisible(ViewGroup rootLayout, boolean isShowTitle) {
        if (isShowTitle) {
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            rootLayout.setVisibility(View.GONE);

        }
    }

}
