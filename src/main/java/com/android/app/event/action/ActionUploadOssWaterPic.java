/*
 * Builds a watermark query string holding the current time, hands it to the shared image helper,
 * flags the next pick as an upload, then opens the image chooser.
 */
package com.android.app.event.action;

import android.content.Context;
import android.util.Base64;

import com.android.app.manager.image.ImageForJs;
import com.android.app.ui.activity.MyBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Description 选择图片上传；生成时间水印参数 字体 大小 24
 */
public class ActionUploadOssWaterPic extends BaseAction{

    public ActionUploadOssWaterPic(String viewString, Context context) {
        super(viewString,context);
    }

    @Override
    public void render() {
        String wartPNG = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        // A fixed GMT+08 zone keeps the stamped time independent of the device's own time zone.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        byte[] bytes = formatter.format(new Date()).getBytes();
        // Swapping + and / for - and _ makes the Base64 text usable inside the query string.
        String time = Base64.encodeToString(bytes, 0).replace("+", "-").replace("/", "_");//此处是时间水印
        wartPNG = "?x-oss-process=image/watermark,text_"
                + time
                + ",color_ffffff,size_24,shadow_60,g_se,x_24";

        // Both helper settings are applied before chooseImage opens the picker.
        ImageForJs.getInstance((MyBaseActivity)mContext).setOssWater(wartPNG);
        ImageForJs.getInstance((MyBaseActivity)mContext).setUploadFile();
        ((MyBaseActivity)mContext).chooseImage();

    }
}
