/*
 * Checks the server for a newer app build, then downloads and installs it, reporting each stage to
 * the Handler the caller supplies. checkSoftUpadte starts a location request and sends the upgrade
 * request with the area code, or without it if location fails. upgradeHandler turns the reply into
 * an UPDATE_* code sent as a TYPE_DIALOG_UPDATE message, and keeps the download URL in apkUrl.
 * updateSoft must run after a reply that set apkUrl: it checks free space, removes any earlier
 * file and starts a download task. updateHandler turns that task's messages into progress,
 * failure, app exit or installation.
 */
package com.android.app.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import com.amap.api.location.AMapLocation;
import com.android.app.global.UrlData;
import com.android.common.http.HttpController;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.common.http.task.UpdatedAysncTask;
import com.android.custom.MainApp;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.LocationHelper;
import com.android.custom.util.PackageUtils;
import com.android.util.IoUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;
import com.flaginfo.umsapp.aphone.appid301.R;

import java.io.File;
import java.util.Map;

public class SoftUpgradeManager {
    private static final String TAG = SoftUpgradeManager.class.getSimpleName();
    /**已经最新*/
    public static final String UPDATE_NONEED = "0";
    /**有新版本*/
    public static final String UPDATE_FREE = "1";
    /**有新版本,强制更新*/
    public static final String UPDATE_FORCE = "2";

    public static final int TYPE_DIALOG_UPDATE = 0;
    public static final int TYPE_DIALOG_SOFTDOAN = 1;
    public static final int TYPE_DIALOG_FAILED = 2;
    public static final int TYPE_UPDATE_FAILED = 3;

    /**
     * Value of the reply's errcode that marks a successful check.
     */
    private final String HTTP_OK = "0";
    private BaseHttpHandler upgradeHandler;
    private Context context;
    /**
     * Receives every outcome: TYPE_DIALOG_UPDATE with an UPDATE_* code, TYPE_DIALOG_SOFTDOAN with
     * progress, or TYPE_UPDATE_FAILED.
     */
    private Handler softUpdateHandler=null;
    /**
     * Set only by an optional or mandatory reply; updateSoft builds the file name from it, so a
     * check must have set it first.
     */
    private String apkUrl;
    /**
     * Holds the path of the last downloaded file that passed the size check before installation.
     */
    private String apkDownPath;

    public SoftUpgradeManager(Context context, Handler handler) {
        this.context = context;
        softUpdateHandler = handler;
        init();
    }

    private void init() {
        upgradeHandler = new BaseHttpHandler() {

            @Override
            public void onMessageHandle(Message msg) {
                Map ret = (Map) msg.obj;
                String errCode = MapUtil.getString(ret, "errcode");
                // Any errcode other than "0", and any type other than the three known ones, is
                // reported as UPDATE_NONEED, so the caller gets no separate error state from a
                // check.
                if(HTTP_OK.equals(errCode)){
                    Map data = MapUtil.getMap(ret, "data");
                    String updateType = MapUtil.getString(data, "type");
                    if("none".equals(updateType)){
                        softUpdateHandler.sendMessage(softUpdateHandler.obtainMessage(TYPE_DIALOG_UPDATE, UPDATE_NONEED));
                     }else if("optional".equals(updateType)){ // 可选
                        // The URL is kept only for the two cases that offer an update.
                        apkUrl = MapUtil.getString(data, "url");
                        softUpdateHandler.sendMessage(softUpdateHandler.obtainMessage(TYPE_DIALOG_UPDATE, UPDATE_FREE));
                    }else if("mandatory".equals(updateType)){  //强制
                        apkUrl = MapUtil.getString(data, "url");
                        softUpdateHandler.sendMessage(softUpdateHandler.obtainMessage(TYPE_DIALOG_UPDATE, UPDATE_FORCE));
                    }else{
                         softUpdateHandler.sendMessage(softUpdateHandler.obtainMessage(TYPE_DIALOG_UPDATE, UPDATE_NONEED));
                    }
                }else{
                    softUpdateHandler.sendMessage(softUpdateHandler.obtainMessage(TYPE_DIALOG_UPDATE, UPDATE_NONEED));
                }
            }
        };
    }

    /** 检查最新版本*/
    public void checkSoftUpadte(){
        // The callback is registered before startLocation is called, so the location result can
        // reach it.
        LocationHelper.getInstance().setOnLocationCallback(new LocationHelper.OnLocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                String adCode = location.getAdCode();
                Map<String, String> params = ObjectFactory.newHashMap();
                params.put("adCode", adCode);
                String url = MapUtil.getString(UrlData.getUrlData(), "APP_UPGRADE_NEW");
                // The area code is posted with the request so the server can answer per region.
                OkHttpAnsy.getInstance(MainApp.getApp()).doPost(url,params,upgradeHandler);

            }

            @Override
            public void onLocationFailed(int errCode, String msg) {
                // Without a location, the same endpoint is queried with a plain GET and no area
                // code.
                String url = MapUtil.getString(UrlData.getUrlData(), "APP_UPGRADE_NEW");
                OkHttpAnsy.getInstance(MainApp.getApp());
                OkHttpAnsy.doGet(url, upgradeHandler);

            }
        });
        LocationHelper.getInstance().startLocation();

    }

    public String getApkUrl() {
        return apkUrl;
    }

    /**下载更新*/
    public void updateSoft(){
        if(hasEnoughSpace()){
            // The last path segment plus ".apk" names the file, e.g. "a/b/app123" becomes
            // "app123.apk".
            String fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1) + ".apk";
            String filePath = MyManager.getDirData().getDir("update_apk/").getAbsolutePath() + fileName;
            // An older copy is deleted first, so the task writes a fresh file.
            if(IoUtil.isFileExist(filePath)){
                IoUtil.deleteFile(filePath);
            }
            UpdatedAysncTask updateTask = new UpdatedAysncTask(apkUrl, filePath);
            // The task's messages go to updateHandler below, not straight to the caller.
            updateTask.set_uiHandler(updateHandler);
            HttpController.getInstance().executeTask(updateTask);

        }else{
            UIUtils.showToast(context, R.string.has_no_space_tips);
            // When space is short, the download never starts and the caller gets a failure
            // message.
            softUpdateHandler.sendEmptyMessage(TYPE_UPDATE_FAILED);
        }
    }

    private boolean hasEnoughSpace() {
        long sdFreeSize = 0;

        File dirData = MyManager.getDirData();
        File updateFile = MyManager.getDirData().getDir("update_apk/");

        sdFreeSize = checkLastSpacePrivate(updateFile);


        // 5 * 1024 * 1024 = 5242880 bytes; the free size must be strictly greater, so exactly 5 MB
        // fails.
        return sdFreeSize > 5 * 1024 * 1024; // 大于5M
    }

    private long checkLastSpacePrivate(File path) {
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // Four blocks are left out of the count as a margin, e.g. 1284 blocks of 4096 bytes give
        // 1280 * 4096 = 5242880, which is not enough.
        long availableBlocks = stat.getAvailableBlocks() - 4;
        return availableBlocks * blockSize;
    }

    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            // what 1 carries the file path, 10 carries progress, 100 exits the app, and any other
            // value is reported as a failure.
            if (what != 1) {
                if (what != 10) {
                    if (what != 100) {
                        softUpdateHandler.sendEmptyMessage(TYPE_UPDATE_FAILED);
                    } else {
                        MainApp.getApp().exitApp();
                    }
                } else {
                    if (msg.obj == null) {
                        return;
                    }
                    long progress = 0;
                    long totalLength = 0;
                    String process = "";
                    // Stays 1000 when the progress payload is a plain String, since no ratio can
                    // be computed then.
                    long percent = 1000;
                    if (msg.obj instanceof Map) {
                        Map retInfo = (Map) msg.obj;

                        progress = MapUtil.getLong(retInfo, "progress");
                        totalLength = MapUtil.getLong(retInfo, "totalLength");
                        // E.g. progress 512000 of 1024000 bytes gives "500/1000[kb]" and percent
                        // 50.
                        process = progress / 1024 + "/" + totalLength / 1024 + "[kb]";
                        percent=(progress*100)/totalLength;
                    } else {
                        // A String payload is passed on as the text, with progress and total left
                        // at 0.
                        process = (String) msg.obj;
                    }
                    Map result = ObjectFactory.newHashMap();
                    result.put("process", process);
                    result.put("dldlength", progress);
                    result.put("totalLength", totalLength);
                    result.put("percent", percent+"");
                    softUpdateHandler.sendMessage(softUpdateHandler.obtainMessage(TYPE_DIALOG_SOFTDOAN, result));
                }
                // Returns here, so only what 1 reaches the install step.
                return;

            }
            if (msg.obj == null) {
                return;
            }
            String svalue = (String) msg.obj;
            File f = new File(svalue);
            // The file must exist and be longer than 10 bytes before it is handed to the
            // installer.
            if (f.exists() && f.length() > 10) {
                apkDownPath = svalue;
                PackageUtils.installAPK(context, svalue);
            }

        }
    };
}
