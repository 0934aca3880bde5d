/*
 * Downloads one image over Apache HttpClient into a local file and reports that file to a
 * HttpHandler. A caller can first ask onPreExecuteCheckCache, which reports a file modified within
 * the last day and deletes an older one. run then tells the handler a request began and fetches
 * the image, sending the file's modification time with the request. It writes the bytes and posts
 * what 0 with the File. Any failure, including a non-200 status, ends as an empty what 5 message,
 * the value JsonObjectCallback names as its failure code.
 */
package com.android.common.http.task;

import android.os.Message;

import com.android.common.cache.fi.bean.CacheImageBean;
import com.android.common.cache.fi.dao.CacheImageDao;
import com.android.common.http.BaseUserTask;
import com.android.common.http.HttpConnection;
import com.android.common.http.HttpController;
import com.android.common.http.HttpHandler;
import com.android.util.IoUtil;
import com.android.util.Utils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 *
 * 获取图片信息通用asyncTask，需与HttpHandler共同使用,如果本地已有未过期的相同文件，则不进行读写
 */
public class GetImageAsyncTask extends BaseUserTask implements Runnable {
    public static final int IMAGE_GET_SUCCESS = 0;
    public String uri = "";
    private String responseLastModifed;
    private HttpHandler httpHandler = null;

    private File imageFile;

    public GetImageAsyncTask(HttpHandler httpHandler, String httpUri, String imgPath, CacheImageDao cacheImageDao) {
        this.httpHandler = httpHandler;
        this.uri = httpUri;
        String name = Utils.getImgName(uri);
        // The name from Utils.getImgName is appended directly, so imgPath must already end with a
        // path separator.
        imageFile = new File(imgPath + name);
    }

    @Override
    public void run() {
        notifyHttpReqestingListener();
        try {
            get();
        } catch (HttpResponseException e) {
            exceptionHandle("HttpResponseException", e);
        } catch (ClientProtocolException e) {
            exceptionHandle("ClientProtocolException", e);
        } catch (IOException e) {
            exceptionHandle("IOException", e);
        } catch (NullPointerException e) {
            exceptionHandle("NullPointerException", e);
        }
    }

    private void get() throws IOException {
        // For a file that does not exist yet, lastModified is 0, so the request carries "0".
        HttpResponse httpResponse = HttpConnection.getHttpConnection().doGetImge(uri, String.valueOf(imageFile.lastModified()));
        if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            byte[] imgByte = EntityUtils.toByteArray(httpResponse.getEntity());
            if (httpResponse.containsHeader("Last-Modified")) {
                responseLastModifed = httpResponse.getFirstHeader("Last-Modified").getValue();
            }
            // A 200 response with an empty body posts nothing, so the handler gets neither a
            // result nor onHttpResponse.
            if (null != imgByte && imgByte.length != 0) {
                // The null second argument selects the two-argument overload, which writes the
                // file and reports success but records no cache information.
                onSaveCacheAndReturnData(imgByte, null);
            }
        } else {
            // Reaches this class's own exceptionHandle, which ignores the null exception and posts
            // what 5.
            exceptionHandle("HttpResponseException", null);
        }

    }

    private void notifyHttpReqestingListener() {
        if (httpHandler != null) {
            httpHandler.onHttpRequest();
        }
    }

    @Override
    public void notifyUIObject(int what, Object returnObj, String url) {
        HttpHandler httpHandler = this.httpHandler;
        if (null != httpHandler) {
            if (!httpHandler.hasMessages(what, returnObj)) {
                Message msg = httpHandler.obtainMessage(what, returnObj);
                httpHandler.sendMessage(msg);
            }
            httpHandler.onHttpResponse();
        }
    }

    @Override
    public void notifyUIObjectDelay(int what, Object returnObj) {
        HttpHandler httpHandler = this.httpHandler;
        if (null != httpHandler) {
            if (!httpHandler.hasMessages(what, returnObj)) {
                httpHandler.sendMessageDelayed(httpHandler.obtainMessage(what, returnObj), 200L);
            }
            httpHandler.onHttpResponse();
        }
    }

    @Override
    protected void onSaveCacheAndReturnData(Object cacheObject, String url) {
        try {
            // A write failure is only printed: no message is posted and onHttpResponse is not
            // called.
            IoUtil.writeFile((byte[]) cacheObject, imageFile);
            notifyUIObject(IMAGE_GET_SUCCESS, imageFile, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the file and reports success, then records the file's own modification time as the
     * cached value, replacing any Last-Modified header text. If any step throws, the file is
     * deleted so a later cache check cannot reuse it.
     */
    protected void onSaveCacheAndReturnData(Object cacheObject) {
        try {
            IoUtil.writeFile((byte[]) cacheObject, imageFile);
            notifyUIObject(IMAGE_GET_SUCCESS, imageFile, uri);
            if (null == responseLastModifed || "".equals(responseLastModifed)) {
                responseLastModifed = String.valueOf(imageFile.lastModified());
            }
            responseLastModifed = String.valueOf(imageFile.lastModified());
            saveCacheImageInfo(responseLastModifed, imageFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            clearImageRecord();
        }
    }

    private void clearImageRecord() {
        imageFile.delete();
    }

    /**
     * 组装缓存图片信息
     */
    private void saveCacheImageInfo(String lastModified, String absolutePath) {
        // Fills a cache record from the request uri, the given modification value and the absolute
        // path, with the current time as its cache date.
        CacheImageBean cacheImageBean = new CacheImageBean();
        cacheImageBean.setCacheDate(System.currentTimeMillis());
        cacheImageBean.setUrl(uri);
        cacheImageBean.setLastModified(lastModified);
        cacheImageBean.setImageName(absolutePath);
    }

    @Override
    public boolean onPreExecuteCheckCache() {
        //这里判断是否需要更新此条缓存,若超过一天就更新最新的cache
        if (imageFile.exists() && !isOvertime(imageFile.lastModified())) {
            notifyUIObject(IMAGE_GET_SUCCESS, imageFile, uri);
            return true;
        } else {
            clearImageRecord();
            return false;
        }
    }

    private boolean isOvertime(long lastModifiedtime) {
        long now = System.currentTimeMillis();
        long gap = now - lastModifiedtime;
        // 24*60*60*1000 = 86,400,000 ms fits in an int. A gap of exactly one day still counts as
        // fresh because the test is strictly greater.
        if (gap > 24 * 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onReturnData(Object returnObj, String url) {
    }

    @Override
    protected void onUpdateCache(Object cacheObject, String url) {
    }

    @Override
    protected void exceptionHandle(String what, Exception e) {
        HttpHandler httpHandler = this.httpHandler;
        if (null != httpHandler) {
            // what and e are ignored, so every error looks the same to the handler, and nothing
            // here retries.
            httpHandler.sendEmptyMessage(5);
            httpHandler.onHttpResponse();
        }
    }

    @Override
    public void execute() {
        HttpController.getInstance().executeImageTask(this);
    }
}
