/*
 * Downloads a URL to a local file path and reports the outcome to a UI Handler. execute hands the
 * task to HttpController; run streams the response into apkPath and then calls onReturnData, which
 * posts message code 1 carrying the File on success or null on any exception, delayed by 300 ms. A
 * Handler must be given through set_uiHandler before run, otherwise every result and status is
 * dropped silently. saveUrlAs is a separate synchronous copy that reports success as a boolean.
 */
package com.android.common.http.task;

import android.os.Handler;
import android.os.Message;

import com.android.common.http.BaseUserTask;
import com.android.common.http.HttpController;
import com.android.util.MyLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class SoftDownTask extends BaseUserTask implements Runnable {
    public String url;
    private String apkPath;
    private Handler _uiHandler = null;
    public static final String TOTALLENGTH = "totalLength";
    public static final String PROGRESS = "progress";

    private HttpURLConnection httpConn;

    public SoftDownTask(String httpUri, String apkPath) {
        this.url = httpUri;
        this.apkPath = apkPath;
    }

    public void set_uiHandler(Handler _uiHandler) {
        this._uiHandler = _uiHandler;
    }

    /**
     * Nothing in this class reassigns it, so progress maps carry 2097152 (2 * 1024 * 1024) as the
     * total.
     */
    private long totalLength = 2 * 1024 * 1024;// 默认2M大小

    @Override
    public void notifyUIObject(int what, Object returnObj, String url) {
        if (null != _uiHandler) {
            // what becomes the message code and returnObj becomes msg.obj; the url argument is not
            // used.
            Message msg = _uiHandler.obtainMessage(what, returnObj);
            _uiHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onReturnData(Object returnObj, String url) {
        // Code 1 marks completion; receivers must check msg.obj for null to tell failure from
        // success.
        notifyUIObjectDelay(1, returnObj);
    }

    @Override
    public void run() {
        InputStream in = null;
        FileOutputStream out = null;
        MyLog.d("::::::::range:" + url);
        try {
            // A null or empty url skips the download entirely, so no completion message is posted.
            if (null != url && !"".equals(url)) {
                File file = new File(apkPath);
                // createNewFile returns false for an existing file, and the stream below then
                // truncates that file.
                file.createNewFile();
                out = new FileOutputStream(file);// 写到哪个地方
                URL uu = new URL(url);
                URLConnection cc = uu.openConnection();
                in = cc.getInputStream();
                byte[] buffer = new byte[1024 * 1024];
                while (true) {
                    // read returns -1 at end of stream, which ends the loop, as would a return of
                    // 0.
                    int readed = in.read(buffer, 0, buffer.length);
                    if (readed <= 0) {
                        break;
                    }
                    out.write(buffer, 0, readed);
                    out.flush();
                }
                onReturnData(file, url);
            }
        } catch (Exception e) {
            // Any failure, from opening the file through parsing the URL to reading, reports null
            // instead of a File.
            onReturnData(null, url);
        } finally {
            try {
                if (null != out) {
                    out.close();
                }
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
                MyLog.e(e);
            }

        }
    }

    public boolean saveUrlAs(String httpUri, String fileName) {
        URL url;
        try {
            url = new URL(httpUri);
            // 打开url连接
            HttpURLConnection httpUrl = (java.net.HttpURLConnection) url
                    .openConnection();
            // 输入流
            DataInputStream input = new DataInputStream(
                    httpUrl.getInputStream());
            // 建立一个新的文件
            DataOutputStream output = new DataOutputStream(
                    new FileOutputStream(fileName));
            // 4K的buffer,可随时更改
            byte[] buffer = new byte[4096];
            int count = 0;
            // 循环写入文件
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
            // 关闭文件流
            output.close();
            // 关闭输入流
            input.close();
            return true;
        } catch (Exception e) {
            System.out.println(e);
            // Callers only learn that the copy failed; the exception is printed to standard
            // output.
            return false;
        }

    }

    private void publishProgress(long progress) {
        if (_uiHandler != null) {
            HashMap<String, String> retMap = new HashMap<String, String>();
            // Values are sent as strings, so progress 512 becomes "512", under message code 10.
            retMap.put(PROGRESS, progress + "");
            retMap.put(TOTALLENGTH, totalLength + "");
            notifyUIObject(10, retMap, url);
        }
    }

    public void notifyUIStatus(int status) {
        MyLog.d("Task END...----....---....---->>>>notifyUI Status" + status);
        // Skipping when the same code is already queued keeps one pending message per status.
        if (null != _uiHandler && !_uiHandler.hasMessages(status)) {
            _uiHandler.sendEmptyMessage(status);
        }
    }

    @Override
    public void notifyUIObjectDelay(int what, Object returnObj) {
        if (null != _uiHandler) {
            Message msg = _uiHandler.obtainMessage(what, returnObj);
            _uiHandler.sendMessageDelayed(msg, 300L);
        }
    }

    @Override
    protected void onSaveCacheAndReturnData(Object cacheObject, String url) {
    }

    @Override
    protected void onUpdateCache(Object cacheObject, String url) {
    }

    @Override
    protected void exceptionHandle(String what, Exception e) {
        MyLog.e("...---...--->>>>EXCEPTION catch : what = " + what);
        // Status code 2 tells the UI that an exception occurred.
        notifyUIStatus(2);
    }

    @Override
    public void execute() {
        HttpController.getInstance().executeTask(this);
    }

    @Override
    protected boolean onPreExecuteCheckCache() {
        // Returning false means no cache lookup happens before the download.
        return false;
    }
}
