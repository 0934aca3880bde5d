/*
 * Shows one alert's members in three fixed rows: not received, not confirmed and confirmed.
 * initData reads alertId from the intent data and starts a background read of the cached detail
 * from GlobalDB. onResume posts the ALERT_GET request. A reply with errcode "0" gets the user's
 * corpId, is saved back to the database in the background, and replaces the list. The cached copy
 * is applied only if no server reply has come yet, so it never overwrites newer data. Every list
 * rebuild goes through the refreshRemind handler, which creates the adapter once and hands it each
 * new list after that.
 */
package com.android.app.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.android.app.db.GlobalDB;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.adapter.RemindDetailAdapter;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.http.BaseHttpHandler;
import com.android.framework.util.IntentUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提醒明细
 *
 */
public class RemindDetail extends MyBaseActivity {

  /**
   * Raw intent data; alertId is read from it here and again in GetRoomInfoTask.
   */
  private Map<String, String> remindListDetail;
  private String alertId;
  private List<Map<String, String>> remindItemList;
  /**
   * The current detail map, shared by the server handler, the cache task and detailMap2List;
   * whichever source was applied last is what the list shows.
   */
  private Map<String, Object> remindItemMap;
  private final int REMINDDETAILREF = 1;
  private Context mContext;
  private ListView remindDetailListView;
  private RemindDetailAdapter listAdapter;
  private GlobalDB globalDB;
  /**
   * Set once a successful server reply arrives; it keeps a slower cache read from replacing that
   * reply.
   */
  private boolean remoteLoaded;
  //刷新提醒列表
  private Handler refreshRemind = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == REMINDDETAILREF) {
        // The adapter is built on the first refresh; later refreshes pass in the new list object,
        // because detailMap2List always builds a fresh one.
        if (listAdapter == null) {
          listAdapter = new RemindDetailAdapter(mContext, remindItemList);
          remindDetailListView.setAdapter(listAdapter);
        } else {
          listAdapter.setListGridData(remindItemList);
        }
      }
    }
  };


  private BaseHttpHandler remindDetailHandler = new BaseHttpHandler() {
    @Override
    protected void onMessageHandle(Message msg) {
      remindItemMap = (Map<String, Object>) msg.obj;
      // errcode is compared as the string "0"; any other value shows errmsg and leaves the current
      // list unchanged.
      if ("0".equals(MapUtil.getString(remindItemMap, "errcode"))) {
        String corpId = MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "corpId");
        // The reply map itself gets corpId and is handed to the save task, so the stored record
        // includes it.
        remindItemMap.put("corpId", corpId);
        new SaveRemindDetailTask(remindItemMap).execute();
        remoteLoaded = true;
        detailMap2List();
      } else {
        String errmsg = MapUtil.getString(remindItemMap, "errmsg");
        UIUtils.showToast(mContext, errmsg);
      }
    }

    @Override
    protected void onExceptionHandle(Message msg) {
      super.onExceptionHandle(msg);
    }
  };

  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Map<String, String> tmpParams = new HashMap<String, String>();
      switch (v.getId()) {
        // Only the top-left button acts, closing the screen.
        case R.id.top_left_layout:
          finish();
          break;
        default:
          break;
      }
    }
  };

  @Override
  public int getRootViewId() {
    return R.layout.p_remind_detail;
  }

  @Override
  public void initView(View rootView, Bundle savedInstanceState) {
    mContext = RemindDetail.this;
    globalDB = GlobalDB.getInstance(mContext);
    remindDetailListView = (ListView) rootView.findViewById(R.id.remind_detail_list);
    // A zero height and a null divider together remove the row separators.
    remindDetailListView.setDividerHeight(0);
    remindDetailListView.setDivider(null);

    rootView.findViewById(R.id.top_left_layout).setOnClickListener(onClickListener);
    setBackColor(mContext,(rootView.findViewById(R.id.main_ll_boxtop_contacts)));
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    remindListDetail = (Map<String, String>) (IntentUtil.getData(getIntent()));
    alertId = MapUtil.getString(remindListDetail,"alertId");
    remindItemMap =  ObjectFactory.newHashMap();
    remindItemList = ObjectFactory.newArrayList();
    new GetRoomInfoTask().execute();
  }

  /**
   * Turns the three member fields into rows in a fixed order; e.g. a map whose "confirmedMembers"
   * is "X" yields a third row {type=confirmedMembers, members=X}.
   */
  private void detailMap2List() {
    Map<String, String> notReceivedMemMap = ObjectFactory.newHashMap();
    notReceivedMemMap.put("type", "unreceivedMembers");
    notReceivedMemMap.put("members", MapUtil.getString(remindItemMap, "unreceivedMembers"));

    Map<String, String> notConfirmedMemMap = ObjectFactory.newHashMap();
    notConfirmedMemMap.put("type", "unconfirmedMembers");
    notConfirmedMemMap.put("members", MapUtil.getString(remindItemMap, "unconfirmedMembers"));

    Map<String, String> confirmedMemMap = ObjectFactory.newHashMap();
    confirmedMemMap.put("type", "confirmedMembers");
    confirmedMemMap.put("members", MapUtil.getString(remindItemMap, "confirmedMembers"));

    // A new list is built rather than the old one being cleared, and the handler then passes it to
    // the adapter.
    remindItemList = ObjectFactory.newArrayList();
    remindItemList.add(notReceivedMemMap);
    remindItemList.add(notConfirmedMemMap);
    remindItemList.add(confirmedMemMap);

    //发送消息更新列表
    refreshRemind.sendEmptyMessage(REMINDDETAILREF);
  }
  @Override
  public void onResume() {
    super.onResume();
    // The request is sent on every resume, so coming back to the screen fetches the detail again.
    queryRemindDetail();
  }

  private void queryRemindDetail() {
    Map<String, String> param = ObjectFactory.newHashMap();
    param.put("alertId", alertId);
    // The endpoint is looked up under "ALERT_GET", and alertId is the only parameter sent.
    String url = MapUtil.getString(UrlData.getUrlData(), "ALERT_GET");
    OkHttpAnsy.getInstance(mContext).doPost(url, param, remindDetailHandler);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }


  /**
   * Reads the stored detail for the alert on a background thread and applies it on the main
   * thread.
   */
  private class GetRoomInfoTask extends AsyncTask<Void, Void, Void> {
    private Map<String, Object> cachedMap;

    @Override
    protected Void doInBackground(Void... voids) {
      String alertId = MapUtil.getString(remindListDetail, "alertId");
      cachedMap = globalDB.getRemindDetail(alertId);
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      // Skipped when the server reply has already filled the list.
      if (!remoteLoaded) {
        remindItemMap = cachedMap;
        detailMap2List();
      }
    }
  }

  /**
   * Holds the reply map it was given and writes it with saveRemindDetail off the main thread;
   * nothing happens once the write is done.
   */
  private class SaveRemindDetailTask extends AsyncTask<Void, Void, Void> {

    private Map<String, Object> remindItemMap;
    public SaveRemindDetailTask(Map<String, Object> remindItemMap){
      this.remindItemMap = remindItemMap;
    }

    @Override
    protected Void doInBackground(Void... voids) {
      globalDB.saveRemindDetail(remindItemMap);
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
    }
  }

}
