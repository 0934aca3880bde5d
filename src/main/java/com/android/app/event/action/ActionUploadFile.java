/*
 * Handles a page's upload request in one of three ways, chosen by the server and filePath
 * parameters. With server "oss" and a non-empty path, ImageForJs uploads that file to OSS
 * directly. With server "inteface" (as spelled here) nothing happens. Any other case puts
 * ImageForJs into file-upload mode and opens the activity's file chooser.
 */
package com.android.app.event.action;

import android.content.Context;

import com.android.app.event.BasicProtocol;
import com.android.app.manager.image.ImageForJs;
import com.android.app.ui.activity.MyBaseActivity;
import com.android.util.MapUtil;

import java.util.Map;

/**
 * Description  上传文件：oss 直传指定路径，否则选择文件上传
 */
public class ActionUploadFile extends BaseAction {

    public ActionUploadFile(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        BasicProtocol protocol = new BasicProtocol(this.actionString);
        Map<String,String> parms = protocol.getParams();

        String server = MapUtil.getString(parms,"server");
        String filePath = MapUtil.getString(parms,"filePath");

        // The direct upload is tagged FileType.FILE. A filePath is needed for this branch: for
        // example, server=oss with an empty filePath falls through to the chooser.
        if ("oss".equals(server) && !"".equals(filePath)){
            ImageForJs.getInstance((MyBaseActivity)mContext).uploadFileToOSS(ImageForJs.FileType.FILE,filePath);
        }else if (!"inteface".equals(server)){
            ImageForJs.getInstance((MyBaseActivity)mContext).setUploadFile();
            ((MyBaseActivity)mContext).chooseFile();
        }
    }

}
