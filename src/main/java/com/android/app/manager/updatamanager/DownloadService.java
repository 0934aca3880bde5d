/*
 * Downloads an update APK in the background and launches its install when the transfer finishes,
 * showing progress in a notification. Each start command runs a DownloadServiceTask, which reads
 * the "url" extra, shows the notification, builds the target file path and deletes any old copy.
 * Its onPostExecute then posts TYPE_INITED to updateHandler. The handler starts an
 * UpdatedAysncTask with the stored apkUrl and filePath, and that task reports progress and
 * completion back to the same handler. apkUrl, filePath and myNotification are shared fields
 * written by the background task and read later by the handler, so the task must finish before the
 * download starts.
 */
package com.android.app.manager.updatamanager;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.android.app.manager.MyNotification;
import com.android.app.ui.activity.HomeActivity;
import com.android.common.http.HttpController;
import com.android.common.http.task.UpdatedAysncTask;
import com.android.custom.MainApp;
import com.android.custom.MyManager;
import com.android.custom.util.PackageUtils;
import com.android.util.IoUtil;
import com.android.util.LogUtil;
import com.android.util.MapUtil;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.io.File;
import java.util.Map;

public class DownloadService extends Service {
    private final static String TAG = "DownloadService";
    MyNotification myNotification;
    private String apkUrl;
    private String filePath;
    /**
     * Message code posted once local setup is done; updateHandler starts the download when it
     * receives it.
     */
    private final static int TYPE_INITED = 3;

    public DownloadService() {
        LogUtil.d(TAG, "service DownloadServices1");
    }

    @Override
    public void onCreate() {
        LogUtil.d(TAG, "service onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "service onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new task runs for every start request, so each call replaces the shared apkUrl,
        // filePath and notification fields.
        new DownloadServiceTask(intent).execute();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG, "service onBind");
        return null;
    }

    private class DownloadServiceTask extends AsyncTask<Void, Void, Void> {
        private Intent mIntent;

        public DownloadServiceTask(Intent mIntent) {
            this.mIntent = mIntent;
        }

        @Override
        protected Void doInBackground(Void... params) {
            LogUtil.d(TAG, "service onStartCommand");
            // A null intent carries no URL, so the notification and file setup are skipped.
            if (mIntent == null) {
                return null;
            }

            apkUrl = mIntent.getStringExtra("url");
            // 图标
            int nIcon = R.drawable.app_icon;
            // 标题
            String sTitle = getResources().getString(com.fenronix.media.R.string.app_name);

            Intent intent = new Intent(DownloadService.this, HomeActivity.class);

            // PendingIntent.FLAG_IMMUTABLE exists only from API 23, so older releases pass no
            // flags.
            PendingIntent pendingIntent = PendingIntent.getActivity(DownloadService.this, 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            myNotification = new MyNotification(DownloadService.this, pendingIntent, 1);
            myNotification.showCustomizeNotification(nIcon, sTitle, R.layout.l_notification);

            // The file name is the last path segment of the URL plus ".apk"; a URL ending in
            // "/app-release" gives "app-release.apk".
            String apkName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1) + ".apk";

            // 本地存储路径
            File file = MyManager.getDirData().getDir("update_apk/");
            filePath = file.getAbsolutePath() + apkName;
            // A leftover file from an earlier download is removed so the new transfer does not
            // reuse it.
            if (IoUtil.isFileExist(filePath)) {
                // 删除本地apk
                IoUtil.deleteFile(filePath);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread after doInBackground returns, so the handler
            // sees apkUrl and filePath already set.
            updateHandler.sendEmptyMessage(TYPE_INITED);
        }
    }

    /**
     * The handler is bound to the thread that creates the service, so every message, including
     * those from the download task, is handled there one at a time.
     */
    private Handler updateHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // 下载成功
                    if (msg.obj != null) {
                        String strPath = (String) msg.obj;
                        File file = new File(strPath);
                        if (!file.exists()) {
                            break;
                        } else if (file.length() <= 10) {
                            break;
                        }
                        try {
                            myNotification.removeNotification();
                            PackageUtils.installAPK(DownloadService.this, file.getAbsolutePath());
                            // The service stops only after the installer call returns without
                            // throwing.
                            stopSelf();
                        } catch (Exception e) {
                            LogUtil.d(TAG, e.toString());
                        }
                    }
                    break;
                case 3:
                    UpdatedAysncTask uAysncTask = new UpdatedAysncTask(apkUrl, filePath);
                    // The download task gets this handler as its UI handler, so its progress and
                    // result messages come back to the cases here.
                    uAysncTask.set_uiHandler(updateHandler);
                    HttpController.getInstance().executeTask(uAysncTask);
                    break;

                case 10:
                    // 显示下载进度
                    if (null == msg.obj) {
                        break;
                    }

                    // 下载进度
                    long nProgress = 1000;
                    if (msg.obj instanceof Map) {
                        Map<String, Object> map = (Map<String, Object>) msg.obj;
                        // 已下载长度
                        long nTotal = MapUtil.getLong(map, "progress");
                        // 总长度
                        long nLength = MapUtil.getLong(map, "totalLength");
                        // Progress is the downloaded share as a whole percent by integer division:
                        // 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
                        nProgress = nTotal * 100 / nLength;
                    }

                    // 通知栏 也改变进度
                    myNotification.changeProgressStatus((int) nProgress);
                    break;

                case 100:
                    // 退出程序
                    MainApp.getApp().exitApp();
                    break;
                default:
                    break;
            }
        }
    };

}
