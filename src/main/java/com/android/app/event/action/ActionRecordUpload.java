package com.android.app.event.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.app.event.EventProcessor;
import com.android.app.global.UrlData;
import com.android.app.manager.UserInfoManager;
import com.android.app.manager.audio.AudioRecord4wav;
import com.android.custom.util.UploadUtil;
import com.android.util.MapUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传录音文件，参数 url（本地路径，须在录音目录内）；回传 umsapp://data/upload-sound
 */
public class ActionRecordUpload extends BaseAction {

    public ActionRecordUpload(String actionString, Context context) {
        super(actionString, context);
    }

    /**
     * File.equals compares path strings, not the files on disk. A path outside the recording
     * folder fails the check, and so does a path written in another form, such as a relative one.
     */
    @Override
    public void render() {
        // 只上传录音目录内的文件，与删除录音相同
        if (!AudioRecord4wav.getRecordDir(mContext).equals(new File(MapUtil.getString(protocolParam, "url")).getParentFile())) {
            errMsgFail.put("errmsg", "不是录音文件");
            EventProcessor.getInstance().addAction("umsapp://data/upload-sound", errMsgFail, mContext);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The member id is read from the stored user info at upload time and sent as a form field
        // beside the file.
        params.put("memberId", MapUtil.getString(UserInfoManager.getInstance().getUserInfo(), "memberId"));
        UploadUtil uploadUtil = UploadUtil.getInstance();
        // The handler is set before uploadFile is called so the result message reaches this
        // action. Binding it to the main looper runs handleMessage, and the page answer, on the UI
        // thread.
        uploadUtil.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == UploadUtil.UPLOAD_SUCCESS_CODE) {
                    // The success body is parsed as a JSON object. Each of its fields, such as the
                    // stored file's URL, is copied into the answer as is.
                    Map<String, Object> back = JSON.parseObject((String) msg.obj, Map.class);
                    errMsg.putAll(back);
                    EventProcessor.getInstance().addAction("umsapp://data/upload-sound", errMsg, mContext);
                } else {
                    // String.valueOf turns a null message object into the text "null" rather than
                    // throwing.
                    errMsgFail.put("errmsg", String.valueOf(msg.obj));
                    EventProcessor.getInstance().addAction("umsapp://data/upload-sound", errMsgFail, mContext);
                }
            }
        });
        uploadUtil.uploadFile(MapUtil.getString(protocolParam, "url"),
                MapUtil.getString(UrlData.getUrlData(), "APP_UPLOAD_FILE"), params);
    }
}
