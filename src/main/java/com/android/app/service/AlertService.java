/*
 * Schedules, cancels and deletes reminder alarms in response to in-app broadcasts, and each alarm
 * opens AlertDlg at the reminder's time. The receiver registered in onCreate handles three
 * actions. A plain refresh rebuilds alarms from the usable reminders in GlobalDB. A refresh naming
 * an alertId first posts to the ALERT_LIST URL, and remindListHandler saves the returned alerts
 * before rebuilding. The cancel and delete actions update the database and cancel that reminder's
 * alarm. remindUseableList is shared: the rebuild fills it with each scheduled reminder and its
 * request code, and getCancleId looks those codes up again.
 */
package com.android.app.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Message;


import com.alibaba.fastjson.JSON;
import com.android.app.db.GlobalDB;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.AlertDlg;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MainApp;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;

import java.util.List;
import java.util.Map;

/**
 * Tips：我的提醒Service
 */
public class AlertService extends Service {
    private GlobalDB globalDB;
    /**
     * The errcode value a server response must carry for its alerts to be saved.
     */
    private final String HTTP_OK = "0";
    /**
     * Reminders scheduled since the last refresh broadcast, each with its request code under
     * countId.
     */
    private List<Map<String, Object>> remindUseableList = ObjectFactory.newArrayList();

    public AlertService() {
    }

    @Override
    public void onCreate() {
        globalDB = GlobalDB.getInstance(MainApp.getApp());
        // onDestroy unregisters this same receiver, so a recreated service registers it afresh.
        registerBordcast();
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        if (messageReceive != null) {
            unregisterReceiver(messageReceive);
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    BroadcastReceiver messageReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.service.AlertService".equals(action)) {
                // Cleared on every refresh so a rebuild does not append duplicates. On the server
                // path it stays empty until the response arrives.
                remindUseableList = ObjectFactory.newArrayList();
                // 解析收到的消息
                String msg = intent.getStringExtra("Msg");
                if ("remindfragment".equals(msg)) {
                    // 开始创建通知
                    initAllRemind();
                } else { // 按提醒Id向服务器请求
                    // Any other Msg is parsed as a JSON object whose alertId picks the reminder to
                    // refresh from the server.
                    Map<String, String> remindMaintext = JSON.parseObject(msg, Map.class);
                    String remindId = MapUtil.getString(remindMaintext, "alertId");
                    queryRemindDetail(remindId);
                }
            } else if ("com.service.AlertService.cancle".equals(action)) {
                String msg = intent.getStringExtra("Msg");
                Map<String, String> remindMaintext = JSON.parseObject(msg, Map.class);
                String remindId = MapUtil.getString(remindMaintext, "alertId");
                cacleOneAlert(remindId);
            } else if ("com.service.AlertService.delete".equals(action)) {
                String msg = intent.getStringExtra("Msg");
                Map<String, String> remindMaintext = JSON.parseObject(msg, Map.class);
                String remindId = MapUtil.getString(remindMaintext, "alertId");
                deleteOneAlert(remindId);
            }
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and registers the receiver again.
        return Service.START_STICKY;
    }

    /**
     * 注册广播
     */
    private void registerBordcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.service.AlertService");
        filter.addAction("com.service.AlertService.cancle");
        filter.addAction("com.service.AlertService.delete");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        registerReceiver(messageReceive, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 根据提醒Id从服务器请求最新数据
     *
     * @param remindId
     */
    private void queryRemindDetail(String remindId) {
        Map<String, String> remindMap = ObjectFactory.newHashMap();
        remindMap.put("alertId", remindId);
        Map<String, Object> userInfo = UserInfoManager.getInstance().getUserInfo();
        String memberId = MapUtil.getString(userInfo, "memberId");
        remindMap.put("memberId", memberId);

        Map<String, Object> urlData = UrlData.getUrlData();
        String alertListUrl = MapUtil.getString(urlData, "ALERT_LIST");
        // The reply arrives asynchronously in remindListHandler.
        OkHttpAnsy.getInstance(MainApp.getApp()).doPost(alertListUrl, remindMap, remindListHandler);

    }

    private void initAllRemind() {
        List<Map<String, Object>> remindList = (List) globalDB.getAllUseableRemindList();
        for (Map<String, Object> map : remindList) {
            // 定时器的请求码由提醒Id得出，服务重启后取消时仍能找到
            int alertCountId = MapUtil.getString(map, "alertId").hashCode();
            long dateAlert = MapUtil.getLong(map, "dateAlert");
            Intent intent = new Intent(MainApp.getApp(), AlertDlg.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("alertMsg", JSON.toJSONString(map));
            // FLAG_UPDATE_CURRENT replaces the alertMsg extra of an existing pending intent with
            // this code, so rescheduling updates what the dialog shows.
            PendingIntent pi = PendingIntent.getActivity(MainApp.getApp(), alertCountId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            //第一个参数表示alarm出现时是用的是RTC还是UTC(协调世界时，GMT),如果是UTC必须传入getTimeZone()的时间
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Setting an alarm with a matching PendingIntent replaces the earlier one, so a
            // reminder keeps a single alarm. RTC_WAKEUP wakes the device at dateAlert, read as
            // wall-clock milliseconds.
            am.set(AlarmManager.RTC_WAKEUP, dateAlert, pi);
            // Stored as a string and read back as an int by getCancleId.
            map.put("countId", String.valueOf(alertCountId));
            remindUseableList.add(map);
        }
    }

    // 取消一个提醒的定时器
    private void cacleOneAlert(String remindId) {
        // The database is updated before the alarm is cancelled, whether or not a matching alarm
        // exists.
        globalDB.alreadyCancleRemind(remindId);
        int cancleId = getCancleId(remindId);
        Intent intent = new Intent(MainApp.getApp(), AlertDlg.class);
        // Intent matching ignores extras, so this bare intent with the same component and request
        // code matches the one built in initAllRemind.
        PendingIntent pi = PendingIntent.getActivity(MainApp.getApp(), cancleId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(pi);
    }

    // 删除一个提醒并取消其定时器
    private void deleteOneAlert(String remindId) {
        globalDB.deleteCancleRemind(remindId);
        int cancleId = getCancleId(remindId);
        Intent intent = new Intent(MainApp.getApp(), AlertDlg.class);
        PendingIntent pi = PendingIntent.getActivity(MainApp.getApp(), cancleId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(pi);
    }

    // 根据提醒Id获得取消的Id
    private int getCancleId(String remindId) {
        // Starts from the hash so that a reminder missing from the list, as after the service was
        // recreated, still yields the code initAllRemind used. A listed entry's countId holds that
        // same hash.
        int cancleId = remindId.hashCode();
        for (Map<String, Object> map : remindUseableList) {
            String tempAlertId = MapUtil.getString(map, "alertId");
            if (remindId.equals(tempAlertId)) {
                cancleId = MapUtil.getInt(map, "countId");
            }
        }
        return cancleId;
    }


    /**
     * 提醒列表请求的回调：保存提醒并重新创建定时器
     */
    private BaseHttpHandler remindListHandler = new BaseHttpHandler() {

        @Override
        protected void onMessageHandle(Message msg) {
            Map<String, Object> data = (Map<String, Object>) msg.obj;
            String errcode = MapUtil.getString(data, "errcode");

            // Any errcode other than "0", including a missing one, shows the server's errmsg and
            // leaves stored reminders and alarms unchanged.
            if (!HTTP_OK.equals(errcode)) {
                String errmsg = MapUtil.getString(data, "errmsg");
                UIUtils.showToast(MainApp.getApp(),errmsg);
            } else {
                List<Map<String, Object>> mapList = MapUtil.getList(data, "alerts");
                String memberId = MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "memberId");
                for (Map<String, Object> objectMap : mapList) {
                    String alertId = MapUtil.getString(objectMap, "alertId");
                    // Each alert is tagged with the current member before it is saved.
                    objectMap.put("memberId", memberId);
                    globalDB.saveRemindList(objectMap);
                }

                // Rebuilds from the whole database rather than only the returned alerts, so
                // remindUseableList again lists every usable reminder.
                initAllRemind();

            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);
        }
    };

}
