/*
 * Downloads an app, system or web update from a URL and, once the caller's callback agrees,
 * installs it by the route that fits the device platform. update() picks a download routine by
 * type. Each routine stores the listener in mCallback and builds a single Downloader whose
 * progress and finish events are forwarded to that callback. A true return from onFinish after a
 * successful download triggers webUpZip, systemUpdate or installApk. While mDownloader is set,
 * further update calls do nothing until cancel() clears it, and app downloads on non-TV devices
 * also show a progress notification.
 */
package com.weldenor.browser.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.RecoverySystem;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selnelor.android.hisysmanager.HiSysManager;
import com.weldenor.browser.R;
import com.weldenor.browser.platform.Platform;
import com.weldenor.browser.utils.UpdateUtils;
import com.weldenor.browser.utils.ZipUtils;
import com.weldenor.common.Logger.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Updater {
    /**
     * Sent through LocalBroadcastManager by webUpZip on platforms whose process is not ended, so
     * in-process receivers can react to the new web content.
     */
    public static final String ACTION_RELOAD_WEBVIEW = "com.weldenor.conferenceystem.ACTION_RELOAD_WEBVIEW";


    /**
     * Download target for system packages on every platform except HISI3798, and the file
     * systemUpdate_TS1500 checks and hands to RecoverySystem.
     */
    public static final String SYS_UPDATE_PATH_FOR_TS1500 = "/data/media/0/update.zip";

    public static final String NOTIFICATION_CHANNEL_ID =
            "com.weldenor.conferencesystem_update_notification";

    private NotificationManager notificationManager;
    /**
     * Non-null only after initDownloadNotification has run for a non-TV app download; the app
     * download listener uses it as the sign to post or cancel progress.
     */
    private Notification notification;
    private Notification.Builder builder;
    /**
     * One id for every notify and cancel, so each progress update replaces the same notification
     * instead of adding another.
     */
    private final int NOTIFICATION_ID = 222;
    private RemoteViews views;

    private Context mContext;
    /**
     * Guards against overlapping downloads; only cancel() sets it back to null.
     */
    private Downloader mDownloader;
    private UpdateCallback mCallback;

    public interface UpdateCallback {
        void onDownloadProgress(int percent, int downLoadDataSize, int contentLength);

        /**
         * Returning true after a successful download lets Updater go on to install; returning
         * false stops before installation.
         */
        boolean onFinish(boolean result);
    }

    public Updater(Context context) {
        mContext = context;
        notificationManager = (NotificationManager) mContext.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Unknown type strings do nothing; the type must match exactly, case included.
     */
    public void update(String type, String url, UpdateCallback listener) {
        if ("app".equals(type)) {
            appDownload(url, listener);
        } else if ("system".equals(type)) {
            systemDownload(url, listener);
        } else if ("web".equals(type)) {
            webDownload(url, listener);
        }
    }

    private void webDownload(String url, UpdateCallback listener) {
        LogUtil.d("Updater", "start download webDownload url = " + url);
        if (mDownloader == null) {
            mCallback = listener;
            // The zip goes to the files directory as web.zip, the same path webUpZip unpacks and
            // then deletes.
            mDownloader = new Downloader(url, mContext.getFilesDir() + "/web.zip", new Downloader.DownLoadListener() {
                @Override
                public void onFinish(boolean result) {
                    // Reads the field rather than the listener argument, so the callback stored
                    // when the download started is the one asked; installing needs both a
                    // successful download and the callback's consent.
                    if (mCallback != null) {
                        boolean deal = mCallback.onFinish(result);
                        if (deal && result) {
                            // install
                            webUpZip(mContext);
                        }
                    }
                }

                @Override
                public void onProgress(int percent, int downLoadDataSize, int contentLength) {
                    if (mCallback != null) {
                        mCallback.onDownloadProgress(percent, downLoadDataSize, contentLength);
                    }
                }
            });
            mDownloader.start(10 * 1024 * 1024);
        }
    }

    private void systemDownload(String url, UpdateCallback listener) {
        LogUtil.d("Updater", "start download systemDownload url = " + url);
        if (mDownloader == null) {
            mCallback = listener;
            // HISI3798 downloads into /cache because systemUpdate_TS2000 upgrades from that mount
            // point; other platforms use SYS_UPDATE_PATH_FOR_TS1500.
            mDownloader = new Downloader(url, Platform.isHISI3798() ? "/cache/update.zip" : SYS_UPDATE_PATH_FOR_TS1500, new Downloader.DownLoadListener() {
                @Override
                public void onFinish(boolean result) {
                    if (mCallback != null) {
                        boolean deal = mCallback.onFinish(result);
                        if (deal && result) {
                            // install
                            systemUpdate(mContext);
                        }
                    }
                }

                @Override
                public void onProgress(int percent, int downLoadDataSize, int contentLength) {
                    if (mCallback != null) {
                        mCallback.onDownloadProgress(percent, downLoadDataSize, contentLength);
                    }
                }
            });
            mDownloader.start(230 * 1024 * 1024);
        }
    }

    private void appDownload(String url, UpdateCallback listener) {
        if (mDownloader == null) {
            mCallback = listener;
            mDownloader = new Downloader(url, Environment.getExternalStorageDirectory() + "/yun.apk", new Downloader.DownLoadListener() {
                @Override
                public void onFinish(boolean result) {
                    // Removes the progress notification whether the download succeeded or failed,
                    // before the callback decides on installation.
                    if (!Platform.isTV() && notification != null) {
                        notificationManager.cancel(NOTIFICATION_ID);
                    }
                    if (mCallback != null) {
                        boolean deal = mCallback.onFinish(result);
                        if (deal && result) {
                            // install
                            installApk(mContext);
                        }
                    }
                }

                @Override
                public void onProgress(int percent, int downLoadDataSize, int contentLength) {
                    if (mCallback != null) {
                        mCallback.onDownloadProgress(percent, downLoadDataSize, contentLength);
                    }

                    if (!Platform.isTV() && notification != null) {
                        // The bar's maximum is 100, so percent is used directly; the builder is
                        // rebuilt and posted again under the same id to refresh what is shown.
                        builder.setProgress(100, percent, false);
                        builder.setContentText("下载进度：" + percent + "%");
                        notification = builder.build();
                        notificationManager.notify(NOTIFICATION_ID, notification);
                    }
                }
            });
            // The notification is built before start so the first progress event already finds it
            // non-null.
            if (!Platform.isTV()) {
                initDownloadNotification();
                Toast.makeText(mContext.getApplicationContext(), "后台正在下载...", Toast.LENGTH_SHORT).show();
            }
            mDownloader.start(10 * 1024 * 1024);
        }
    }

    /**
     * 解压web.zip到临时目录，再替换为本地网页目录
     */
    public void webUpZip(Context context) {
        try {
            // Unpacks into the folder local_web_temp_1, deletes the zip, then renames that folder
            // to local_web_temp_complete; UpdateUtils.update later promotes the complete folder to
            // local_web_tv.
            ZipUtils.zipUncompress(new File(context.getFilesDir(), "web.zip").getAbsolutePath(),
                    context.getFilesDir().getPath() + "/" + UpdateUtils.LOCAL_WEB_TEMP_ + "1");
            LogUtil.e("UpdateUtils", "unzip web.zip to " + UpdateUtils.LOCAL_WEB_TEMP_ + 1 + "  successful");
            UpdateUtils.deleteAllFile(new File(context.getFilesDir(), "web.zip"));

            String s = UpdateUtils.renameFolderLocalWebTempComplete(context, UpdateUtils.LOCAL_WEB_TEMP_ + 1, UpdateUtils.LOCAL_WEB_TEMP_COMPLETE);
            LogUtil.e("UpdateUtils", "rename " + UpdateUtils.LOCAL_WEB_TEMP_COMPLETE + ":  " + s);

            // These two platforms end the process instead of broadcasting; other platforms keep
            // running and send ACTION_RELOAD_WEBVIEW locally.
            if (Platform.isHISI3798() || Platform.isTS1500WHD()) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            } else {
                LocalBroadcastManager.getInstance(context.getApplicationContext())
                        .sendBroadcast(new Intent(ACTION_RELOAD_WEBVIEW));
            }
        } catch (IOException e) {
            // Any failure is only printed, leaving files as they were at the failed step; for
            // example, if unzipping throws, web.zip is not deleted.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按平台选择系统升级方式
     */
    private void systemUpdate(Context mContext) {
        // Platforms matching neither check get no installation after a system download.
        if (Platform.isHISI3798()) {
            systemUpdate_TS2000(mContext);
        } else if (Platform.isTS1500WHD()) {
            systemUpdate_TS1500(mContext);
        }
    }

    private void systemUpdate_TS1500(Context context) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the check and install then run 100 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean zip = false;
                try {
                    // A missing or unreadable file throws and is logged, leaving zip false so
                    // nothing is installed.
                    zip = readZipFile(SYS_UPDATE_PATH_FOR_TS1500);
                } catch (Exception e) {
                    LogUtil.e("updater", "File : " + SYS_UPDATE_PATH_FOR_TS1500 + " not exist");
                    e.printStackTrace();
                }
                if (!zip) {
                    LogUtil.e("updater", "zip is not a system update zip");
                    return;
                }
                File dstImg = new File(SYS_UPDATE_PATH_FOR_TS1500);
                try {
                    // RecoverySystem.installPackage records the package for recovery and reboots
                    // the device to apply it.
                    RecoverySystem.installPackage(context.getApplicationContext(), dstImg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * Stops the active download and clears mDownloader, the only way to let this instance start
     * another update.
     */
    public void cancel() {
        if (mDownloader != null) {
            mDownloader.doCancel();
            mDownloader = null;
        }

    }

    /* 通过系统自带的指令从 /cache 升级 */
    private void systemUpdate_TS2000(Context mContext) {
        String mount_point = "/cache";
        // Runs the vcstool command to close audio and waits 200 ms before upgrading; a failure
        // here is only logged and the upgrade still goes ahead.
        try {
            Runtime.getRuntime().exec("/system/lib/modules/hisi3798/vcstool audio close");
            Thread.sleep(200);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removes the unpacked web content in local_web_tv before the upgrade from /cache.
        UpdateUtils.deleteAllFile(new File(mContext.getFilesDir(), UpdateUtils.LOCAL_WEB_TV));
        HiSysManager hisysmgr = new HiSysManager();
        hisysmgr.upgrade(mount_point);

        // The broadcast carries the same mount point that was passed to upgrade.
        Intent intent = new Intent("android.intent.action.MASTER_CLEAR");
        intent.putExtra("mount_point", mount_point);
        mContext.sendBroadcast(intent);
    }

    private void installApk(Context mContext) {
        File file = new File(Environment.getExternalStorageDirectory() + "/yun.apk");
        installApk(mContext, file);
    }

    private void installApk(Context mContext, File file) {
        Intent intent = new Intent();
        // These platforms use their own install action; others use the standard VIEW action with
        // the APK MIME type.
        if (Platform.isHISI3798() || Platform.isTS1500WHD()) {
            intent.setAction("android.intent.action.weldenor.INSTALL");
        } else {
            intent.setAction("android.intent.action.VIEW");
        }
        intent.setDataAndType(getUriFormFile(mContext, file), "application/vnd.android.package-archive");
        // NEW_TASK is required because the context passed in need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Above M the data is a FileProvider content URI, which the receiving activity can open
        // only with this read grant.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        mContext.startActivity(intent);
    }

    private Uri getUriFormFile(Context context, File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // The authority is the package name plus .dhFileProvider and must match a provider
            // declared for this app, or getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(mContext.getApplicationContext(), mContext.getApplicationContext().getPackageName() + ".dhFileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public void resetSystem(Context mContext) {
    }

    /**
     * Scans entries in order, skipping directories: returns false as soon as a file name contains
     * ../ and true at the first file name containing start_sonia. For entries a.txt,
     * bin/start_sonia it returns true; for ../x, bin/start_sonia it returns false.
     */
    private static boolean readZipFile(String file) throws Exception {
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
        ZipEntry ze = null;
        while ((ze = zin.getNextEntry()) != null) {
            if (ze.isDirectory()) {
            } else {
                String fileName = ze.getName();

                if (fileName.contains("../")) {
                    return false;
                }
                if (fileName.indexOf("start_sonia") != -1) {
                    zin.close();
                    return true;
                }
            }
        }
        zin.closeEntry();
        zin.close();
        LogUtil.d("Updater", "can't found update.zip for ts1500");
        return false;
    }

    private void initDownloadNotification() {
        // Above O a low-importance channel with no sound, vibration or lights is created and the
        // builder is bound to it; otherwise the builder has no channel.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "下载更新", NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.enableLights(false);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(mContext.getApplicationContext(), NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext.getApplicationContext());
        }

        // Starts at 0 of 100 and is not auto-cancelled, so it stays until the download listener
        // cancels it on finish.
        builder.setTicker("视频会议更新")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在更新...")
                .setSmallIcon(R.drawable.ic_module_lingle_notification)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setAutoCancel(false)
                .setContentText("下载进度：0%")
                .setProgress(100, 0, false);
        notification = builder.build();
    }

}
