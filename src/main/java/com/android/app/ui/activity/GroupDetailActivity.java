/*
 * Shows one department's sub-departments and members in two lists, reading the local ContactsDB
 * cache first and asking the server only for a list that came back empty. initView reads deptId
 * from the intent and wires the adapters and click handlers. initData loads both cached lists,
 * shows them, then fires a request for each empty one. Each handler turns the response rows into
 * the keys the DB uses, saves them, rereads from the DB and calls showData, so the screen always
 * shows what the DB returns. Tapping a sub-department opens this same activity for that
 * department, so navigation walks down the tree one level per screen.
 */
package com.android.app.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.app.db.ContactsDB;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.adapter.ContactGroupAdapter;
import com.android.app.ui.adapter.ContactsAdapter;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.BaseApp;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.AssetsConfigHelper;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 部门详情：下级部门和本部门成员，先读 ContactsDB 缓存，没有时请求 SUB_DEPARTMENT / DEPART_MENBER
 */
public class GroupDetailActivity extends MyBaseActivity {
    /**
     * Read from the intent's "deptId"; used as the query key for both lists and stamped onto every
     * row the handlers save.
     */
    private String deptId;
    /**
     * The click listeners index these lists by position, so they must stay the same references the
     * adapters were given in showData.
     */
    private List<Map<String, String>> deptList, memberList;
    private ContactGroupAdapter deptAdapter;
    private ContactsAdapter memberAdapter;
    private ContactsDB contactsDB;

    @Override
    public int getRootViewId() {
        return R.layout.p_group_detail;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        mContext = this;
        contactsDB = ContactsDB.getInstance(mContext);
        // Expects "deptId" and "deptName", the same keys deptHandler writes into each
        // sub-department row, which is why a deptList row can be passed straight through when a
        // sub-department is tapped.
        Map<String, String> data = (Map<String, String>) IntentUtil.getData(getIntent());
        deptId = MapUtil.getString(data, "deptId");
        ((TextView) rootView.findViewById(R.id.group_title)).setText(MapUtil.getString(data, "deptName"));
        rootView.findViewById(R.id.group_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView deptListView = rootView.findViewById(R.id.group_dept_list);
        ListView memberListView = rootView.findViewById(R.id.group_member_list);
        deptAdapter = new ContactGroupAdapter(mContext, null);
        // Adapters start with null data; ContactsAdapter.getCount returns 0 for null, so the
        // member list is empty until showData runs.
        memberAdapter = new ContactsAdapter(mContext, null);
        deptListView.setAdapter(deptAdapter);
        memberListView.setAdapter(memberAdapter);
        deptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row map itself becomes the child screen's intent data, giving it the tapped
                // department's deptId and deptName.
                IntentUtil.startActivity(mContext, GroupDetailActivity.class, deptList.get(position));
            }
        });
        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the row into a new map so adding "enterdetail" does not change the map
                // held in memberList.
                Map<String, String> params = ObjectFactory.newHashMap();
                params.putAll(memberList.get(position));
                params.put("enterdetail", "contact");
                IntentUtil.startActivity(mContext, ContactDetailActivity.class, params);
            }
        });
        setBackColor(mContext, rootView.findViewById(R.id.group_title_layout));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Cached rows are shown before any request; a list that is non-empty here is not requested
        // at all on this screen.
        deptList = contactsDB.getSubDepartment(deptId);
        memberList = contactsDB.getDepartmentUser(deptId);
        showData();
        // The two lists are checked independently: with cached members but no cached
        // sub-departments, only SUB_DEPARTMENT is sent.
        if (deptList.isEmpty()) {
            request("SUB_DEPARTMENT", "groupId", deptId, deptHandler);
        }
        if (memberList.isEmpty()) {
            // The member call takes a JSON array of department ids, here a one-element array
            // holding deptId, while the sub-department call takes a single "groupId" string.
            request("DEPART_MENBER", "idList", new JSONArray(Collections.<Object>singletonList(deptId)), memberHandler);
        }
    }

    /**
     * Builds the shared body: spId and memberId from the logged-in user, businessType from the
     * asset config's isolation id, fixed view "true" and needMember "false", plus one
     * caller-chosen key and value. The URL is looked up by urlKey in UrlData, and the reply
     * arrives later on the given handler.
     */
    private void request(String urlKey, String key, Object value, BaseHttpHandler handler) {
        Map userData = UserInfoManager.getInstance().getUserInfo();
        JSONObject requestData = new JSONObject();
        requestData.put("spId", MapUtil.getString(userData, "spId"));
        requestData.put("memberId", MapUtil.getString(userData, "memberId"));
        requestData.put("businessType", AssetsConfigHelper.getInstance(BaseApp.getApp()).getIsolationId());
        requestData.put("view", "true");
        requestData.put("needMember", "false");
        requestData.put(key, value);
        OkHttpAnsy.getInstance(mContext).doPostJson(MapUtil.getString(UrlData.getUrlData(), urlKey), requestData.toJSONString(), handler);
    }

    /**
     * Rebinds both adapters to the current list references and redraws them; called after the
     * cache read and again after each handler reloads.
     */
    private void showData() {
        deptAdapter.setContactData(deptList);
        deptAdapter.notifyDataSetChanged();
        memberAdapter.setContactData(memberList);
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Only errcode "200" is handled; any other reply leaves deptList as it was. Server "id" and
     * "name" become "deptId" and "deptName", and parentId is set to the current deptId so the
     * reread below can find the rows.
     */
    private BaseHttpHandler deptHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map msgMap = (Map) msg.obj;
            if ("200".equals(MapUtil.getString(msgMap, "errcode"))) {
                List<Map<String, String>> depts = ObjectFactory.newArrayList();
                for (Object o : MapUtil.getList(msgMap, "data")) {
                    Map d = (Map) o;
                    Map<String, String> dept = ObjectFactory.newHashMap();
                    dept.put("deptId", MapUtil.getString(d, "id"));
                    dept.put("deptName", MapUtil.getString(d, "name"));
                    dept.put("parentId", deptId);
                    dept.put("permission", MapUtil.getString(d, "permission"));
                    depts.add(dept);
                }
                contactsDB.saveDepartment(depts);
                // Rereads from the DB rather than showing depts directly, so the list has the same
                // form as a cached one.
                deptList = contactsDB.getSubDepartment(deptId);
                showData();
            }
        }
    };

    /**
     * Mirrors deptHandler: errcode "200" only; server "id" is stored as contactId and "imageUrl"
     * as avatar, and each user is stamped with the current deptId.
     */
    private BaseHttpHandler memberHandler = new BaseHttpHandler() {
        @Override
        protected void onMessageHandle(Message msg) {
            Map msgMap = (Map) msg.obj;
            if ("200".equals(MapUtil.getString(msgMap, "errcode"))) {
                List<Map<String, String>> users = ObjectFactory.newArrayList();
                for (Object o : MapUtil.getList(msgMap, "data")) {
                    Map d = (Map) o;
                    Map<String, String> user = ObjectFactory.newHashMap();
                    user.put("contactId", MapUtil.getString(d, "id"));
                    user.put("memberId", MapUtil.getString(d, "memberId"));
                    user.put("avatar", MapUtil.getString(d, "imageUrl"));
                    user.put("name", MapUtil.getString(d, "name"));
                    user.put("mobile", MapUtil.getString(d, "mobile"));
                    user.put("isIm", MapUtil.getString(d, "isIm"));
                    user.put("labelIdList", MapUtil.getString(d, "labelIdList"));
                    user.put("deptId", deptId);
                    users.add(user);
                }
                contactsDB.saveContactUser(users);
                contactsDB.saveDepartUser(users);
                // Runs after both saves, so the reread sees the rows just written.
                memberList = contactsDB.getDepartmentUser(deptId);
                showData();
            }
        }
    };
}
