/*
 * Runs one HTTP GET or POST on a worker thread, parses the reply as a JSON map and hands it to a
 * HttpHandler as Android messages that carry the request URL. initTaskEndOperationType must run
 * before run, because get dispatches on the type it sets. It picks one of three outcomes from the
 * cache type, the refresh flag and whether CacheManager holds an entry: only return the result,
 * cache and return it, or return it and then refresh an entry already shown. get performs the
 * request, keeps any Access-Token header in HttpConfig and acts on that choice. Exceptions go
 * through exceptionHandle, which maps status codes and error kinds to message codes.
 */
package com.android.common.http.task;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.common.cache.fi.CacheManager;
import com.android.common.cache.fi.bean.CacheBean;
import com.android.common.http.BaseUserTask;
import com.android.common.http.HttpConfig;
import com.android.common.http.HttpConnection;
import com.android.common.http.HttpController;
import com.android.common.http.HttpHandler;
import com.android.util.MapUtil;
import com.android.util.MyLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;

/**
 * http请求线程
 */
public class HttpAsyncTask extends BaseUserTask implements Runnable {
    private int httpMethodType = 0;// 0：HttpGet 1:HttpPost
    private String httpUri = "";
    private Map<String, String> postParas = null;// httpPost 需要的参数,如果jsonString不为空，则优先使用jsonString
    private String jsonString = "";// http post json参数时的string
    private int cacheType = 0;//本地缓存的方式 0：不使用缓存，直接从网络获取
    private int taskEndOperationType = 0;// 0：只返回数据 1：保存缓存并返回数据 2：返回数据并更新缓存
    private CacheManager cacheManager;
    private int retryTimes = 0;
    private HttpHandler httpHandler;
    /**
     * Starts true, and checkCacheUpdateTime only ever clears it, when the cached entry has time 0
     * or is under a day old.
     */
    public boolean isNeedUpadteCache = true;
    /**
     * Used only for the timed one-second wait after an IOException in exceptionHandle.
     */
    private Object lock = new Object();

    private boolean isRefresh = false;
    /**
     * Holds a value for callers through setObject and getObject; nothing in this class reads it.
     */
    private Object object;

    public HttpAsyncTask(HttpHandler httpHandler, String httpUri, int cacheType) {
        this.httpMethodType = 0;
        this.httpUri = httpUri;
        this.jsonString = "";
        this.cacheType = cacheType;
        this.httpHandler = httpHandler;
        // The GET form has no CacheManager. With a nonzero cacheType, the cache check therefore
        // finds nothing, type 1 is chosen, and onSaveCacheAndReturnData just returns the data
        // uncached.
        this.cacheManager = null;
    }

    public int getCacheType() {
        return cacheType;
    }

    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public HttpAsyncTask(HttpHandler httpHandler, String httpUri, String jsonString,
                         int cacheType, CacheManager cacheManager) {
        this.httpMethodType = 1;
        this.httpUri = httpUri;
        this.jsonString = jsonString;
        this.cacheType = cacheType;
        this.httpHandler = httpHandler;
        this.cacheManager = cacheManager;
    }

    public HttpAsyncTask(HttpHandler httpHandler, String httpUri, Map<String, String> postParas,
                         int cacheType, CacheManager cacheManager) {
        this.httpMethodType = 1;
        this.httpUri = httpUri;
        // jsonString keeps its field value "", so get sends postParas instead.
        this.postParas = postParas;
        this.cacheType = cacheType;
        this.httpHandler = httpHandler;
        this.cacheManager = cacheManager;
    }

    public void notifyHttpReqestingListener() {
        HttpHandler httpReqestingHandler = this.httpHandler;
        if (httpReqestingHandler != null) {
            httpReqestingHandler.onHttpRequest();
        }
    }

    public void initTaskEndOperationType() {
        if (0 == getCacheType()) {
            setTaskEndOperationType(0);
        } else {//需要缓存
            boolean checkCacheResult = false;
            if (!isRefresh()) {
                // A cache hit already posts the cached map as what 1 from onPreExecuteCheckCache,
                // and the network result later arrives as a second what 1 through onUpdateCache. A
                // refresh skips the check and always lands on type 1.
                checkCacheResult = onPreExecuteCheckCache();
            }
            if (checkCacheResult) {// 有缓存，需要更新缓存
                setTaskEndOperationType(2);
            } else {
                // 无缓存或者需要刷新
                setTaskEndOperationType(1);
            }
        }
    }

    @Override
    public void run() {

        // UnknownHostException and HttpResponseException (through ClientProtocolException) are
        // IOException subclasses. They must be caught before IOException or the compiler rejects
        // the later catches. The name string chooses the branch in exceptionHandle.
        try {
            get();
        }  catch (SecurityException e) {
            exceptionHandle("SecurityException", e);
        } catch (UnknownHostException e) {
            exceptionHandle("UnknownHostException", e);
        }catch (HttpResponseException e) {
            exceptionHandle("HttpResponseException", e);
        } catch (ClientProtocolException e) {
            exceptionHandle("ClientProtocolException", e);
        } catch (NullPointerException e) {
            exceptionHandle("NullPointerException", e);
        } catch (IOException e) {
            e.printStackTrace();
            exceptionHandle("IOException", e);
        } catch (Exception e) {
            e.printStackTrace();
            exceptionHandle("Exception", e);
        }
    }

    public void setTaskEndOperationType(int value) {
        MyLog.d("===setTaskEndOperationType===" + value);
        this.taskEndOperationType = value;
    }

    public int getTaskEndOperationType() {
        return taskEndOperationType;
    }

    private void get() throws IOException {
        Map<String, Object> responseMap = null;
        HttpConnection.HttpData httpData = null;
        MyLog.d("_httpUri = " + httpUri + ",_postParas = " + postParas);
        if (!"".equals(jsonString)) {//jsonString优先
            httpData = HttpConnection.getHttpConnection().doHttpRequest(
                    httpMethodType, httpUri, jsonString);
        } else {
            httpData = HttpConnection.getHttpConnection().doHttpRequest(
                    httpMethodType, httpUri, postParas);
        }
        MyLog.d("WWW==httpData.responseData:" +new String(httpData.responseData));
        if (null != httpData.responseData) {
            // Parsing runs only when bytes came back. A JSON parse failure throws and ends in
            // exceptionHandle as "Exception".
            responseMap = JSON.parseObject(new String(httpData.responseData), Map.class);

            String text = MapUtil.getString(responseMap, "errcode");
            Log.d("jsonStr", "get: errcode = " + text);

            for (Header s : httpData.headers) {
                MyLog.d("header:" + s.getName() + " = " + s.getValue());
                // Case-insensitive match. The token is stored under both names so later requests
                // send it either way.
                if ("Access-Token".equalsIgnoreCase(s.getName())) {
                    String value = s.getValue();
                    HttpConfig.addHeader("Access-Token", value);
                    HttpConfig.addHeader("token", value);
                }
            }
        }

        // No response bytes leave responseMap null, which is posted as what 11 with a null object.
        // A taskEndOperationType outside 0 to 2 posts nothing at all.
        if (null == responseMap ) {
            notifyUIObject(11, responseMap, httpUri);
        } else {
            switch (taskEndOperationType) {
                case 0:
                    onReturnData(responseMap, httpUri);
                    break;
                case 1:
                    onSaveCacheAndReturnData(responseMap, httpUri);
                    break;
                case 2:
                    onUpdateCache(responseMap, httpUri);
                    break;
            }
        }
    }

    /**
     * 只返回数据，不保存缓存
     */
    @Override
    protected void onReturnData(Object returnObj, String url) {
        notifyUIObject(1, returnObj, url);
    }

    @Override
    protected void onSaveCacheAndReturnData(Object cacheObject, String url) {
        // Empty maps go straight to the UI and are never cached.
        if (((HashMap) cacheObject).size() == 0 || ((HashMap) cacheObject).isEmpty()) {
            notifyUIObject(1, cacheObject, url);// 返回数据给UI层
        } else {
            if (cacheManager == null) {
                notifyUIObject(1, cacheObject, url);// 返回数据给UI层
                return;
            }
            //移除头部信息
            ((Map) cacheObject).remove("headers");

            byte[] data = JSON.toJSONString(cacheObject).getBytes();
            if (cacheManager.saveCache(httpUri, cacheType, data)) {// 保存缓存成功
                notifyUIObject(1, cacheObject, url);// 返回数据给UI层
            } else {
                // A failed save posts what 4 without the data, so the UI does not receive the
                // response in that case.
                notifyUIObject(4, null, url);
            }
        }
    }

    @Override
    protected void onUpdateCache(Object cacheObject, String url) {
        // The UI is notified before the update, so a skipped or failed update never withholds the
        // data. The update result is only logged.
        notifyUIObject(1, cacheObject, url);
        if (((HashMap) cacheObject).size() == 0 || ((HashMap) cacheObject).isEmpty()) {
            return;
        }
        if (cacheManager == null) {
            return;
        }
        boolean _success = cacheManager.updateCache(httpUri, cacheType, cacheObject);
        MyLog.d("_success = " + _success);
    }

    @Override
    public boolean onPreExecuteCheckCache() {// 检查本地缓存,如果有缓存则返回数据给UI层并返回true
        MyLog.d("*************************** get cache url:  " + httpUri);
        Object cacheObject = null;
        if (cacheManager != null) {
            CacheBean cacheBean = cacheManager.checkCache(httpUri);
            if (cacheBean != null && cacheBean.getParseResult() != null) {
                cacheObject = JSON.parseObject(cacheBean.getParseResult(), Map.class);
                // The stored time is parsed as milliseconds. checkCacheUpdateTime only adjusts
                // isNeedUpadteCache and does not change whether the cached map is returned.
                checkCacheUpdateTime(Long.parseLong(cacheBean.getCacheTime()));
            }
        }
        MyLog.d("TASK BEGIN...---...--->>>>GET...cache data...--->" + (cacheObject != null));
        if (cacheObject != null) {
            notifyUIObject(1, cacheObject, httpUri);
            return true;
        }
        return false;
    }

    /**
     * 检查缓存时间
     */
    private void checkCacheUpdateTime(long cacheTime) {
        // 如果是从未缓存
        if (0 == cacheTime) {
            isNeedUpadteCache = false;
        } else {
            // 如果24小时内已经更新过，则不需要更新缓存
            long now = System.currentTimeMillis();
            // Example: a cache time two hours in the future gives a gap of -7,200,000. The sign
            // flip makes it 7,200,000, which is under 86,400,000, so no update is flagged.
            long gap = now - cacheTime;// 取绝对值
            if (gap < 0) {
                gap = -gap;
            }
            if (gap < 24 * 60 * 60 * 1000) {
                MyLog.d("...checkCache....---->no updating cache");
                isNeedUpadteCache = false;
            }
        }
    }

    @Override
    public void notifyUIObject(int what, Object returnObj, String url) {
        MyLog.d("Task END...----....---....---->>>>notifyUI Object");
        HttpHandler httpHandler = this.httpHandler;
        if (null != httpHandler) {
            // Unlike notifyUIObjectDelay, onHttpResponse runs before the message is posted. The
            // "URL" bundle entry lets one handler tell concurrent requests apart.
            httpHandler.onHttpResponse();
            if (!httpHandler.hasMessages(what, returnObj)) {
                Message msg = httpHandler.obtainMessage(what, returnObj);
                Bundle bundle = new Bundle();
                bundle.putString("URL", url);
                msg.setData(bundle);
                httpHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void notifyUIObjectDelay(int what, Object returnObj) {
        MyLog.d("Task END...----....---....---->>>>notifyUI Object Delay" + returnObj);
        HttpHandler httpHandler = this.httpHandler;
        if (null != httpHandler) {
            if (!httpHandler.hasMessages(what, returnObj)) {
                // The message is delayed 200 ms, while onHttpResponse runs at once, before
                // delivery.
                httpHandler.sendMessageDelayed(httpHandler.obtainMessage(what, returnObj), 200L);
            }
            httpHandler.onHttpResponse();
        }
    }

    @Override
    protected void exceptionHandle(String what, Exception e) {
        // A null exception posts nothing and skips onHttpResponse.
        if (e == null) return;
        MyLog.e("EXCEPTION url : " + httpUri);
        MyLog.e("EXCEPTION url e: " + e);
        if (what.equals("IOException")) {
            synchronized (lock) {
                try {
                    // Waits up to one second on a lock nothing here notifies, which pauses the
                    // worker thread before the failure is reported.
                    lock.wait(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
        if("HttpResponseException".equals(what) && e instanceof HttpResponseException){
            HttpResponseException he =(HttpResponseException) e;
            // Status 700 posts what 17 and status 402 posts what 0, both without data, and neither
            // goes on to the retry path.
            if(he.getStatusCode() ==700){
                notifyUIObject(17, null, httpUri);
                return;
            }else if(he.getStatusCode() ==402){
                notifyUIObject(0, null, httpUri);
                return;
            }
        }
        // retryTimes is only increased here. A retried task is handed back to
        // HttpController.processErrorTaskRetry instead of being reported.
        if (retryTimes < 0) {
            ++retryTimes;
            MyLog.e("[*retry task , submit to controller");
            HttpController.getInstance().processErrorTaskRetry(this);
        } else {
            if("HttpResponseException".equals(what) && e instanceof HttpResponseException){
                // Other HTTP status errors produce two messages, an empty what 16 and what 11 with
                // null, and onHttpResponse runs once for each.
                httpResponseError();
                notifyUIObject(11, null, httpUri);
            }else{
                MyLog.e("TASK_NOTIFY_TASK_ERROR_FAIL");
                // Every remaining failure is what 5, the code the log line names
                // TASK_NOTIFY_TASK_ERROR_FAIL.
                notifyUIObject(5, null, httpUri);
            }

        }
    }





    public void httpResponseError() {
        HttpHandler httpHandler = this.httpHandler;
        if (null != httpHandler) {
            httpHandler.sendEmptyMessage(16);
            httpHandler.onHttpResponse();
        }
    }

    public void httpConnectFail() {
        HttpHandler httpHandler = this.httpHandler;
        if (null != httpHandler) {
            httpHandler.sendEmptyMessage(5);
            httpHandler.onHttpResponse();
        }
    }

    @Override
    public String toString() {
        return "http task : _httpUri = " + httpUri +
                ", CheckCache = ";
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public void execute() {
        HttpController.getInstance().execute(this);
    }
}
