/*
 * Keeps one process-wide map of server URLs, cached in the app-private file urldata.txt.
 * getInstance creates the single instance on first use, and its constructor loads the file.
 * getUrlInfo returns the map, or rereads the file when the map is empty and then requests the
 * config URL if it is still empty. A successful reply is written back through resetUrlInfo. That
 * write drops the instance and clears its map, so the next getInstance reloads from the new file.
 */
package com.android.app.manager;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.app.global.UrlData;
import com.android.common.http.okhttp.OkHttpAnsy;
import com.android.custom.MainApp;
import com.android.custom.http.BaseHttpHandler;
import com.android.util.IoUtil;
import com.android.util.LogUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class UrlDataManager {
    /**
     * The errcode value that marks a config reply as usable.
     */
    protected final String HTTP_OK = "0";
    private Map<String, Object> urlData;
    private static UrlDataManager instance;

    /**
     * Only replies with errcode "0" are stored; other replies are ignored here.
     */
    private BaseHttpHandler urlConfighandler = new BaseHttpHandler() {

        @Override
        protected void onMessageHandle(Message msg) {
            Map dataObj = (Map) msg.obj;
            String errCode = MapUtil.getString(dataObj, "errcode");
            if(HTTP_OK.equals(errCode)){
                getInstance().resetUrlInfo(MainApp.getApp(), MapUtil.getMap(dataObj, "data"));
            }
        }

        @Override
        protected void onExceptionHandle(Message msg) {
            super.onExceptionHandle(msg);

        }
    };

    /**
     * Created lazily on first call, and created again after resetUrlInfo sets instance to null.
     */
    public static UrlDataManager getInstance(){
        if(instance == null){
            instance = new UrlDataManager();
        }
        return instance;
    }

    private UrlDataManager(){
        urlData = initUrlInfo();
    }

    /**
     * MODE_PRIVATE replaces the file's contents. The map is cleared only after a successful write,
     * so a failed write keeps the current URLs and returns false.
     */
    private boolean resetUrlInfo(Context context, String str){
        LogUtil.d("UrlDataResetUrlInfo", "resetUrlInfo:------------------" + str);
        FileOutputStream fos = null;
        try{
            fos = context.openFileOutput("urldata.txt", Context.MODE_PRIVATE);
            fos.write(str.getBytes());
            // Dropping the instance makes the next getInstance build a new manager, which reads
            // the file just written.
            instance=null;
            urlData.clear();
            return true;
        }catch(Exception e1){
            e1.printStackTrace();
        }finally{
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public boolean resetUrlInfo(Context context, Map<String, Object> apartyMap){
        JSONObject json = new JSONObject();
        for(String key : apartyMap.keySet()){
            json.put(key, apartyMap.get(key));
        }
        try{
            return resetUrlInfo(context, json.toJSONString());
        }catch(Exception e){
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> initUrlInfo(){
        FileInputStream fis = null;
        try{
            // This is the same file openFileOutput writes, since both use the app's files
            // directory.
            String path = MainApp.getApp().getFilesDir().getAbsolutePath()+ "/urldata.txt";
            if(!IoUtil.isFileExist(path)){
                return ObjectFactory.newHashMap();
            }

            fis = new FileInputStream(path);
            // The whole file is read in one call into a buffer sized by available().
            byte[] buff = new byte[fis.available()];
            fis.read(buff);
            fis.close();
            Map<String, Object> json = (Map<String, Object>) JSON.parseObject(buff , Map.class);
            return json;
        }catch (Exception e1){
        }finally{
            if(fis != null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A missing or unparsable file yields an empty map, which makes getUrlInfo request the
        // config.
        return ObjectFactory.newHashMap();

    }

    /**
     * When the map is empty, this call still returns the empty map; the server reply fills the
     * file later, and a later getInstance picks it up.
     */
    public Map<String, Object> getUrlInfo(){
        if(null != urlData && !urlData.isEmpty()){
            return urlData;
        }
        urlData = initUrlInfo();
        if(urlData.isEmpty()){
            String url = UrlData.getInitConfigURL();
            OkHttpAnsy.getInstance(MainApp.getApp());
            OkHttpAnsy.doGet(url, urlConfighandler);
        }
        return urlData;
    }
}
