/*
 * Downloads a theme package on a background thread and installs it under the app's files
 * directory. When incrementFlag is false, the response is a full zip saved as theme/theme.zip.
 * When it is true, the response is a patch that ThemePatch applies to the stored theme.zip, and
 * the rebuilt zip must match the expected MD5 before it replaces theme.zip. Either way the zip is
 * extracted into theme/app and a patch event is posted; onPostExecute then records patchId and
 * moves an InitActivity on. Every incremental run depends on the theme.zip left behind by the
 * previous run.
 */
package com.android.app.theme;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.jmessage.support.google.gson.Gson;

import com.alibaba.fastjson.JSON;
import com.android.app.global.Protocol;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.InitActivity;
import com.android.custom.BaseApp;
import com.android.custom.MainApp;
import com.android.custom.MyManager;
import com.android.custom.util.AppUtils;
import com.android.custom.util.AssetsConfigHelper;
import com.android.custom.util.DeviceUtil;
import com.android.custom.util.GzipUtils;
import com.android.logger.bean.EventBean;
import com.android.util.MapUtil;
import com.android.util.Utils;
import com.google.common.io.Files;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Takes the download URL as its single argument and reports success as a Boolean to onPostExecute.
 */
public class ThemeDownloadTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * Held weakly so a running download does not keep the activity alive; if it has been
     * collected, onPostExecute skips the jump.
     */
    private WeakReference<Activity> activityWeakReference;
    private int patchId;
    private boolean incrementFlag;

    /**
     * Expected lowercase hex MD5 of the rebuilt theme; it is only checked in incremental mode.
     */
    private String md5Str;

    /**
     * Resolved in the constructor so the background work never needs the activity itself.
     */
    private File rootFile;

    public ThemeDownloadTask(Activity activity, int patchId,
                             boolean incrementFlag, String md5Str) {
        activityWeakReference = new WeakReference<>(activity);
        this.patchId = patchId;
        this.incrementFlag = incrementFlag;
        this.md5Str = md5Str;
        rootFile = activity.getFilesDir();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        boolean failedFlag = false;
        // Only the first argument is read, so the task is started with execute(url).
        String url = strings[0];
        try {
            // Synchronous call, which is fine because doInBackground already runs off the main
            // thread.
            Response response = OkHttpUtils.get().url(url).build().execute();
            if (response != null && response.isSuccessful()) {
                InputStream inputStream = response.body().byteStream();
                File saveFile = new File(rootFile.getAbsolutePath() + "/theme/app");
                // Creating theme/ here matters because writeToLocal opens its file directly and
                // does not create parent directories.
                if (!saveFile.getParentFile().exists()) {
                    saveFile.getParentFile().mkdirs();
                }

                if (!incrementFlag) {
                    File themeZip = writeToLocal(inputStream, "theme/theme.zip");
                    if (themeZip == null) {
                        return failedFlag;
                    }
                    if (unzip(themeZip, saveFile) == null) {
                        return failedFlag;
                    }
                } else {
                    File patch = writeToLocal(inputStream, "theme/new.patch");
                    if (patch == null) {
                        return failedFlag;
                    }

                    File lastTheme = new File(rootFile, "theme/theme.zip");
                    File newTheme = new File(rootFile, "theme/new/theme_new.zip");
                    if (!newTheme.getParentFile().exists()) {
                        newTheme.getParentFile().mkdirs();
                    }
                    // The patch step returns nothing, so success is judged afterwards by whether
                    // the output file exists.
                    ThemePatch.generateNewTheme(lastTheme.getAbsolutePath(), newTheme.getAbsolutePath(), patch.getAbsolutePath());
                    if (!newTheme.exists()) {
                        return failedFlag;
                    }
                    String md5 = getFileMD5(newTheme);
                    // A null md5Str always fails here, because getFileMD5 returns at least an
                    // empty string, never null.
                    if (!TextUtils.equals(this.md5Str, md5)) {
                        return failedFlag;
                    }
                    // The stored base is replaced so the next patch applies to this new theme.
                    // Copying rather than moving keeps theme_new.zip for the unzip below.
                    lastTheme.delete();
                    Files.copy(newTheme, lastTheme);
                    if (unzip(newTheme, saveFile) == null) {
                        return failedFlag;
                    }
                }
                // Only reached after the theme was extracted; its own failures are caught inside
                // and never change the task result.
                feedbackPatchLog();
            } else {
                return failedFlag;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return failedFlag;
        }
        return true;
    }

    /**
     * Builds one analytics event describing the device, the app, the current user and this patch,
     * then posts it to the log endpoint.
     */
    private void feedbackPatchLog() {
        EventBean eventBean = new EventBean();
        Map userInfo = UserInfoManager.getInstance().getUserInfo();
        String appId = AssetsConfigHelper.getInstance(BaseApp.getApp()).getAppId();
        Context context = MainApp.getContext();
        String appName = AppUtils.getAppName(context);
        String brand = DeviceUtil.getBrand() + "_" + DeviceUtil.getModel();
        String deviceId = DeviceUtil.getDeviceId();
        String netType = DeviceUtil.getNetworkType(context);
        String os = "Android";
        String osVersion = DeviceUtil.getOSVersion();
        String pixel = DeviceUtil.getDevicePixel(context);
        String version = Utils.getVersionName(context);
        eventBean.setAppId(appId);
        eventBean.setAppName(appName);
        eventBean.setBrand(brand);
        eventBean.setDeviceId(deviceId);
        eventBean.setNetType(netType);
        eventBean.setOs(os);
        eventBean.setOsVersion(osVersion);
        eventBean.setPixel(pixel);
        eventBean.setVersion(version);
        eventBean.setEventCode("app_patch");
        // The patch id travels as a decimal string, so patchId 12 becomes event name "12".
        eventBean.setEventName(String.valueOf(patchId));
        eventBean.setCreateTime(System.currentTimeMillis());
        eventBean.setTimestamp(System.currentTimeMillis());
        // User fields are read from the cached user info map, keyed by the literal names shown.
        eventBean.setUserId(MapUtil.getString(userInfo, "userId"));
        eventBean.setSpId(MapUtil.getString(userInfo, "spId"));
        eventBean.setSpName(MapUtil.getString(userInfo, "spName"));
        eventBean.setMemberId(MapUtil.getString(userInfo, "memberId"));
        eventBean.setMemberName(MapUtil.getString(userInfo, "name"));
        eventBean.setServiceId(DeviceUtil.getDeviceUniqueId(context));
        eventBean.setTarget("app_patch");
        eventBean.setLogType(4);


        // The event is encoded twice: first to a JSON object string, then inside a one-element
        // list, so the payload is a JSON array of strings.
        Gson eventBeanGson = new Gson();
        String eventBeanJson = eventBeanGson.toJson(eventBean);
        List<String> logsList = new ArrayList<>();
        logsList.add(eventBeanJson);
        Gson eventBeanListGson = new Gson();
        String logsListJson = eventBeanListGson.toJson(logsList);
        Log.e("debug", "feedbackPatchLog: " + logsListJson);
        try {
            // The compressed text is what gets sent as the "content" form parameter.
            String encrypt = GzipUtils.compress(logsListJson, "UTF-8");
            Log.e("debug", "feedbackPatchLog: " + encrypt);
            // Posted with a callback, so the request runs asynchronously; only the errcode is
            // logged, and errors are silently dropped.
            OkHttpUtils.post()
                    .url(MapUtil.getString(UrlData.getUrlData(), "APP_LOG"))
                    .addParams("content", encrypt).build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            if (response != null) {
                                Map json = JSON.parseObject(response.body().string(), Map.class);
                                Log.e("debug", "feedbackPatchLog: code " + MapUtil.getInt(json, "errcode"));
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (success.booleanValue()) {
            // The stored key is "patchId" followed by Protocol.appVersion, so the recorded patch
            // is tied to the current app version.
            MyManager.getMyPreference().write("patchId" + Protocol.appVersion, patchId);
        }
        // The jump runs whether or not the update succeeded, so startup continues even after a
        // failed theme download.
        if (activityWeakReference.get() instanceof InitActivity) {
            ((InitActivity) activityWeakReference.get()).jumpActivity();
        }
    }

    /**
     * Copies the whole stream into rootFile/filePath in 5120-byte chunks, truncating any existing
     * file. It returns null when the file cannot be opened or the copy fails.
     */
    private File writeToLocal(InputStream inputStream, String filePath) {
        File file = new File(rootFile, filePath);
        int len = 0;
        byte[] buff = new byte[5120];
        try {
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while ((len = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, len);
            }
            outputStream.flush();
            outputStream.close();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解压
     */
    public File unzip(File srcFile, File destDirectory) throws RuntimeException {

        // A missing source returns null, which callers treat the same as a failed extraction.
        if (!srcFile.exists()) {
            return null;
        }

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(srcFile);
            Enumeration<?> emu = zipFile.entries();
            while (emu.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) emu.nextElement();
                // Directory entries are only created; file entries below also create their
                // parents, in case the archive lists no directory entries.
                if (entry.isDirectory()) {
                    resolveEntry(destDirectory, entry.getName()).mkdirs();
                    continue;
                }
                //文件解压
                File file = resolveEntry(destDirectory, entry.getName());
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                //创建文件
                file.createNewFile();
                InputStream is = zipFile.getInputStream(entry);
                // Existing files with the same name are overwritten. Files already in
                // destDirectory that are not in the archive are left untouched.
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buf = new byte[5 * 1024];
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return destDirectory;
    }

    /**
     * Maps a zip entry name to a file under destDirectory and rejects names whose canonical path
     * lands outside it. For example, with destination /x/theme/app, the name "../a" resolves to
     * /x/theme/a and throws IOException.
     */
    private File resolveEntry(File destDirectory, String name) throws IOException {
        File file = new File(destDirectory.getAbsolutePath() + "/" + name);
        String destPath = destDirectory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The separator suffix stops a sibling such as /x/theme/app2 from passing the prefix test,
        // while the name resolving to the directory itself is still allowed.
        if (!filePath.equals(destPath) && !filePath.startsWith(destPath + File.separator)) {
            throw new IOException("Entry outside target directory: " + name);
        }
        return file;
    }

    /**
     * 获取文件MD5值
     */
    public String getFileMD5(File file) {
        // Returns an empty string for a null, missing or non-regular file, so a comparison against
        // an expected hash fails.
        String filemd5 = "";
        if (file == null || !file.isFile() || !file.exists()) {
            return filemd5;
        }
        FileInputStream in = null;
        byte[] buffer = new byte[8 * 1024];
        int len;
        try {
            // The file is streamed in 8 KB chunks, so large themes are hashed without loading them
            // whole.
            MessageDigest mdg = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                mdg.update(buffer, 0, len);
            }
            byte bytes[] = mdg.digest();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte such as -1 into 255, giving "ff". A
                // value like 10 yields "a" and is padded to "0a", so the 16 digest bytes always
                // give 32 hex characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                filemd5 += temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filemd5;
    }
}
