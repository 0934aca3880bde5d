/*
 * Reads and writes the time-title and channel-title overlay settings of one device channel through
 * INetSDK GetConfig and SetConfig, with config codes 1001 and 1000. Each get method replaces its
 * public field with a new object, sets emOsdBlendType to 1 and fills it from the device. The
 * matching set method edits that same object and sends it back, so calling get first makes the
 * other fields go out as the device reported them.
 */
package com.weldenor.dahuanet;

import android.util.Log;

import com.company.NetSDK.AV_CFG_ChannelName;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_OSD_CHANNEL_TITLE;
import com.company.NetSDK.NET_OSD_TIME_TITLE;

public class OSDModule {

    private final static String TAG = EncodeModule.class.getSimpleName();

    private long mLoginHandle;

    public NET_OSD_TIME_TITLE timeTitle;
    public NET_OSD_CHANNEL_TITLE channelTitle;
    private AV_CFG_ChannelName channelTitleName;

    /**
     *
     * @param loginHandle 设备句柄
     */
    public OSDModule(long loginHandle) {
        this.mLoginHandle = loginHandle;
        this.timeTitle = new NET_OSD_TIME_TITLE();
        this.channelTitle = new NET_OSD_CHANNEL_TITLE();
        this.channelTitleName = new AV_CFG_ChannelName();
    }

    /**
     * 时间水印获取
     */
    public boolean getTimeTitle(int nChn) {
        // A new object is used on each read, so values from an earlier read or edit are not
        // carried into this one.
        timeTitle = null;
        timeTitle = new NET_OSD_TIME_TITLE();

        // Set before the request, so the read is made with blend type 1; the set methods write the
        // same value again.
        timeTitle.emOsdBlendType = 1;
        // 1001: 时间标题配置
        if(!INetSDK.GetConfig(mLoginHandle, 1001, nChn, timeTitle,
                5000, null)) {
            Log.d(TAG,"Get Faile");
            return false;
        }

        return true;
    }

    /**
     * 时间水印设置
     * @param nChn 通道号
     * @param bBlend 是否是混合水印
     * @param bShowWeek 是否显示星期
     */
    public boolean setTimeTitle(int nChn, boolean bBlend, boolean bShowWeek) {
        timeTitle.emOsdBlendType = 1;
        timeTitle.bEncodeBlend = bBlend;
        timeTitle.bShowWeek = bShowWeek;

        // Only the blend type, bEncodeBlend and bShowWeek change here; the other fields go out as
        // last read, or as new-object defaults if no read was made.
        if(!INetSDK.SetConfig(mLoginHandle, 1001, nChn, timeTitle, 5000, null, null))
            return false;
        return true;
    }

    /**
     * 获取通道标题属性
     *
     * @param nChn 通道号
     * @return 成功返回true
     */
    public boolean getChannelTitle(int nChn) {
        channelTitle = null;
        channelTitle = new NET_OSD_CHANNEL_TITLE();

        channelTitle.emOsdBlendType = 1;
        // 1000: 通道标题配置
        if(!INetSDK.GetConfig(mLoginHandle, 1000, nChn, channelTitle,
                5000, null)) {
            Log.d(TAG,"get bEncodeBlend failed");
            return false;
        }

        Log.d(TAG,"bEncodeBlend:" + channelTitle.bEncodeBlend);

        return true;
    }

    /**
     * Like setTimeTitle, this sends the last read channelTitle with only the blend type and
     * bEncodeBlend changed.
     */
    public boolean setChannelTitle(int nChn, boolean bBlend) {
        channelTitle.emOsdBlendType = 1;
        channelTitle.bEncodeBlend = bBlend;

        if(!INetSDK.SetConfig(mLoginHandle, 1000, nChn, channelTitle, 5000, null, null))
            return false;
        return true;
    }
}
