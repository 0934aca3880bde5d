/*
 * Lets the user tick reminder recipients from up to 200 contacts fetched by one CONTACT_SEARCH
 * request, pre-checking the members passed in through the intent's "data" list. The response
 * handler builds members (memberId, name, mobile) and a names list in the same loop and feeds the
 * names to a multiple-choice ArrayAdapter, so row i always refers to members.get(i). confirm turns
 * the checked rows back into members, refills ContactSelectManager's shared selection list with
 * them, passes that list to SendRemindActivity.setRemindList and returns to that activity.
 */
package com.android.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.app.global.UrlData;
import com.android.app.manager.ContactSelectManager;
import com.android.app.manager.UserInfoManager;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.BaseApp;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.List;
import java.util.Map;

/**
 * 选择提醒接收人：列出通讯录成员（CONTACT_SEARCH），勾选结果放入 ContactSelectManager 后回到 SendRemindActivity
 */
public class GroupSelectActivity extends MyBaseActivity {
    private ListView selectList;
    /**
     * Starts empty, so pressing confirm before the reply arrives yields an empty selection;
     * replaced on each successful reply.
     */
    private List<Map<String, String>> members = ObjectFactory.newArrayList();
    /**
     * Entries are matched to fetched members by "memberId" only.
     */
    private List<Map<String, String>> selected;

    @Override
    public int getRootViewId() {
        return R.layout.p_group_select;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        mContext = this;
        selectList = rootView.findViewById(R.id.select_list);
        selectList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        rootView.findViewById(R.id.select_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rootView.findViewById(R.id.select_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        setBackColor(mContext, rootView.findViewById(R.id.select_title_layout));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Map<String, Object> data = (Map<String, Object>) IntentUtil.getData(getIntent());
        selected = MapUtil.getList(data, "data");
        Map userData = UserInfoManager.getInstance().getUserInfo();
        JSONObject requestData = new JSONObject();
        requestData.put("spId", MapUtil.getString(userData, "spId"));
        requestData.put("memberId", MapUtil.getString(userData, "memberId"));
        requestData.put("businessType", AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId());
        // An empty name with page 1 of size 200 asks for the first 200 contacts; no later page is
        // requested, so at most 200 can be chosen.
        requestData.put("name", "");
        requestData.put("isApp", "1");
        requestData.put("view", "true");
        JSONObject page = new JSONObject();
        page.put("page", 1);
        page.put("pageSize", 200);
        requestData.put("page", page);
        OkHttpAnsy.getInstance(mContext).doPostJson(MapUtil.getString(UrlData.getUrlData(), "CONTACT_SEARCH"), requestData.toJSONString(), memberHandler);
    }

    private BaseHttpHandler memberHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map msgMap = (Map) msg.obj;
            if (!"200".equals(MapUtil.getString(msgMap, "errcode"))) {
                return;
            }
            // members and names are filled in the same loop so their indexes stay aligned with the
            // adapter's rows.
            members = ObjectFactory.newArrayList();
            List<String> names = ObjectFactory.newArrayList();
            for (Object o : MapUtil.getList(msgMap, "data")) {
                Map d = (Map) o;
                Map<String, String> member = ObjectFactory.newHashMap();
                member.put("memberId", MapUtil.getString(d, "memberId"));
                member.put("name", MapUtil.getString(d, "name"));
                member.put("mobile", MapUtil.getString(d, "mobile"));
                members.add(member);
                names.add(MapUtil.getString(d, "name"));
            }
            // The adapter must be set before setItemChecked, because checked positions refer to
            // the current adapter's rows.
            selectList.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_multiple_choice, names));
            // Compares every fetched member with every pre-selected entry by memberId, e.g. 200
            // members and 5 selected make 1000 comparisons. A pre-selected member not in the
            // fetched 200 stays unchecked and so is not in the result built by confirm.
            for (int i = 0; i < members.size(); i++) {
                for (Map<String, String> s : selected) {
                    if (MapUtil.getString(s, "memberId").equals(members.get(i).get("memberId"))) {
                        selectList.setItemChecked(i, true);
                    }
                }
            }
        }
    };

    /** 把勾选的成员交给 SendRemindActivity.setRemindList，回到发提醒页面 */
    private void confirm() {
        // The manager's list is cleared and refilled in place, so any other holder of this same
        // list object sees the new selection.
        List<Map<String, String>> result = ContactSelectManager.getInstance().getSelectContactList();
        result.clear();
        for (int i = 0; i < members.size(); i++) {
            if (selectList.isItemChecked(i)) {
                result.add(members.get(i));
            }
        }
        SendRemindActivity.setRemindList(result);
        Intent intent = new Intent(mContext, SendRemindActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back the existing SendRemindActivity, finishing the
        // screens above it; the recipients travel through the static setRemindList, not through
        // intent extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
