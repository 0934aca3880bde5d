/*
 * Reads the device's "Encode" configuration for channel 0 into one shared CFG_ENCODE_INFO, lets
 * callers change video settings of the main stream or of either extra stream in memory, and writes
 * the whole structure back. GetDevConfig fetches the config into a char buffer and parses it into
 * an object; SetDevConfig packs an object into a char buffer and sends it. The update methods pick
 * a stream's CFG_VIDEO_FORMAT through getFormat and only edit mEncInfo. They carry device values
 * only after initEncodeData has succeeded, and nothing reaches the device until setEncodeConfig is
 * called.
 */
package com.weldenor.dahuanet;

import android.util.Log;

import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_VIDEO_FORMAT;
import com.company.NetSDK.INetSDK;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.LinkedList;

public class EncodeModule {

    private final static String TAG =EncodeModule.class.getSimpleName();

    private long mLoginHandle;

    /**
     * Buffer length in chars, used both to read and to write the Encode config.
     */
    final int ENCODE_BUFFER_SIZE = 1024 * 10;

    /**
     * The position of each name is the emCompression value that updateMode writes, so the order
     * must stay as is; in strModeProfile, the position plus one is the emProfile value.
     */
    LinkedList<String> strMode = new LinkedList<>() ;
    LinkedList<String> strModeProfile = new LinkedList<>();

    private void initLinkedList() {
        strMode.add("MPEG4");
        strMode.add("MS-MPEG4");
        strMode.add("MPEG2");
        strMode.add("MPEG1");

        strMode.add("H.263");
        strMode.add("MJPG");
        strMode.add("FCC-MPEG4");
        strMode.add("H.264");
        strMode.add("H.265");
        strMode.add("SVAC");

        strModeProfile.add("H.264 Baseline");
        strModeProfile.add("H.264 Main");
        strModeProfile.add("H.264 Extended");
        strModeProfile.add("H.264 High");
    }

    /**
     * 表示<主码流+辅码流>的视频配置
     * @param loginHandle 设备句柄
     */
    public EncodeModule(long loginHandle) {
        this.mLoginHandle = loginHandle;
        initLinkedList(); // 初始化码流列表
    }

    /**
     * Shared by every method below: filled by initEncodeData, edited in place by the update
     * methods and sent by setEncodeConfig; until a read succeeds it holds only the defaults of a
     * new object.
     */
    CFG_ENCODE_INFO mEncInfo = new CFG_ENCODE_INFO();

    /**
     * 初始化获取通道编码信息
     */
    public boolean initEncodeData() {
        boolean bRet = false;

        // The channel is fixed at 0, so only that channel's encode settings are read and written.
        bRet = GetDevConfig("Encode", mEncInfo, mLoginHandle,
                0, ENCODE_BUFFER_SIZE);
        if (!bRet) {
            Log.d(TAG, "GetDevConfig for CFG_CMD_ENCODE falied in initEncodeData..");
            return false;
        }

        return true;
    }

    /**
     *
     * @param strCmd String 型配置项,见配置说明手册.
     * @param cmdObject 与 strCmd 对应的类型,见接口说明文档.
     * @param hHandle 设备句柄
     * @param nChn 通道号(取值>-1)
     * @param nBufferLen 参数cmdObject对应结构体大小（byte）
     * @return true:获取成功; false:获取失败
     */
    public boolean GetDevConfig(String strCmd, Object cmdObject,
                                long hHandle,
                                int nChn, int nBufferLen) {
        boolean bRet = false;
        // A new buffer is made on each call, and its length matches the nBufferLen passed to the
        // SDK.
        char[] szBuffer = new char[nBufferLen];

        if (INetSDK.GetNewDevConfig(hHandle, strCmd, nChn,
                szBuffer, nBufferLen, 0, 10000)) {
            // Parsing runs only after a successful fetch; true is returned only when both steps
            // succeed, and the log names the step that failed.
            if (INetSDK.ParseData(strCmd, szBuffer, cmdObject, null)) {
                bRet = true;
            } else
                Log.d(TAG, "Parse " + strCmd + " Config Failed!");
        } else
            Log.d(TAG, "Get" + strCmd + " Config Failed!");
        return bRet;
    }

    public boolean SetDevConfig(String strCmd, Object pBeforeParseObject,
                                long hHandle,
                                int nChn, int nBufferLen) {
        boolean bRet = false;

        char[] szBuffer = new char[nBufferLen];
        // Packing comes first, so if the object cannot be packed, nothing is sent to the device.
        if (INetSDK.PacketData(strCmd, pBeforeParseObject, szBuffer, nBufferLen)) {
            if (INetSDK.SetNewDevConfig(hHandle, strCmd, nChn, szBuffer,
                    nBufferLen, 0, 0, 10000)) {
                bRet = true;
            } else {
                Log.d(TAG, "Set " + strCmd + " Config Failed!");
            }
        } else {
            Log.d(TAG, "Packet " + strCmd + " Config Failed!");
        }
        return bRet;
    }

    public boolean setEncodeConfig() {
        boolean bRet = false;
        // The whole of mEncInfo is sent, so all edits made since the last read go to the device
        // together.
        bRet = SetDevConfig("Encode", mEncInfo, mLoginHandle,
                0, ENCODE_BUFFER_SIZE);
        return bRet;
    }

    private byte[] getBytes(char[] chars) {
        Charset cs = Charset.forName("UTF-8");
        CharBuffer cb = CharBuffer.allocate(chars.length);
        cb.put(chars);
        ((Buffer) cb).flip();
        ByteBuffer bb = cs.encode(cb);
        return bb.array();
    }

    /**
     * 修改帧率
     *
     * @param fps 设置的帧率(fps)
     * @param type 指定流类型: 0: 主码流, 1: 辅码流1, 2: 辅码流2,
     */
    public void updateFps(int fps, int type) {
        CFG_VIDEO_FORMAT format = getFormat(type);
        // getFormat gives null for a type other than 0, 1 or 2, so such a call changes nothing.
        if(format != null) format.nFrameRate = fps;
    }

    /**
     * 码率修改
     *
     * @param bit 码率
     * @param type 指定流类型: 0: 主码流, 1: 辅码流1, 2: 辅码流2,
     */
    public void updateBitRate(int bit, int type) {
        CFG_VIDEO_FORMAT format = getFormat(type);
        if(format != null) format.nBitRate = bit;
    }

    /**
     * 分辨率修改
     *
     * @param nWidth 分辨率宽
     * @param nHight 分辨率高
     * @param type 指定流类型: 0: 主码流, 1: 辅码流1, 2: 辅码流2,
     */
    public void updateResolve(int nWidth, int nHight, int type) {
        CFG_VIDEO_FORMAT format = getFormat(type);
        if(format != null) {
            format.nWidth = nWidth;
            format.nHeight = nHight;
        }
    }

    /**
     * 判断分辨率是否与设备一致
     *
     * @param nWidth 分辨率宽
     * @param nHight 分辨率高
     * @param type 指定流类型: 0: 主码流, 1: 辅码流1, 2: 辅码流2,
     */
    public boolean isResolveSame(int nWidth, int nHight, int type) {
        CFG_VIDEO_FORMAT format = getFormat(type);
        if(format != null) {
            Log.d(TAG, "format.nWidth " + format.nWidth +
                    " format.nHeight " + format.nHeight);
            // Example: a device stream at 1920x1080 checked with (1920, 1080, 0) gives true; an
            // unknown type gives false.
            return (format.nWidth == nWidth && format.nHeight == nHight);
        }
        return false;
    }

    /**
     * 码流控制
     *
     * @param nBitRateControl 码流控制模式(枚举)
     * @param type 指定流类型: 0: 主码流, 1: 辅码流1, 2: 辅码流2,
     */
    public void updateBitRateControl(int nBitRateControl, int type) {
        CFG_VIDEO_FORMAT format = getFormat(type);
        if(format != null) format.emBitRateControl = nBitRateControl;
    }

    /**
     * I帧间隔
     *
     * @param nIFrameInterval I帧间隔
     * @param type 指定流类型: 0: 主码流, 1: 辅码流1, 2: 辅码流2,
     */
    public void updateIFrameInterval(int nIFrameInterval, int type) {
        CFG_VIDEO_FORMAT format = getFormat(type);
        if(format != null) format.nIFrameInterval = nIFrameInterval;
    }

    /**
     * Example: "H.265" is at position 8, so emCompression becomes 8. "H.264 High" sets
     * emCompression to 7, abProfile to true and emProfile to 3 + 1 = 4. A string found in neither
     * list leaves the format unchanged.
     */
    public void updateMode(String mode, int type) {
        CFG_VIDEO_FORMAT format = getFormat(type);
        if(format != null) {
            if (strMode.contains(mode)) {
                Log.d(TAG,"mode:" + mode);
                format.emCompression = strMode.indexOf(mode);
                Log.d(TAG,"emCompression:" + strMode.indexOf(mode));

            }
            if (strModeProfile.contains(mode)) {
                Log.d(TAG," profile  mode:" + mode);
                // 7 is the position of "H.264" in strMode, so every profile name also selects
                // H.264 compression.
                format.emCompression = 7;
                format.abProfile = true;//修改对应的emProfile 才会生效
                format.emProfile = strModeProfile.indexOf(mode) + 1;
                Log.d(TAG,"emProfile:" + strModeProfile.indexOf(mode) + "1");
            }
        }
    }

    /**
     * Returns the format object held inside mEncInfo, so writes to it change what setEncodeConfig
     * sends. Type 0 uses main stream element 0, and types 1 and 2 use extra stream elements 0 and
     * 1.
     */
    public CFG_VIDEO_FORMAT getFormat(int type) {
        CFG_VIDEO_FORMAT format = null;
        switch (type) {
            case 0: // 主流
                format = mEncInfo.stuMainStream[0].stuVideoFormat;
                break;
            case 1: // 辅流1
                format = mEncInfo.stuExtraStream[0].stuVideoFormat;
                break;
            case 2: // 辅流2
                format = mEncInfo.stuExtraStream[1].stuVideoFormat;
                break;
        }
        return format;
    }

    /**
     * 视频叠加开关
     *
     * @param enable 通道名与时间标题叠加开关
     */
    public void updateOSD(boolean enable) {
        // Each show flag is set together with its paired ab field, for both the channel title and
        // the time title.
        mEncInfo.stuChnTitle.bShowEnable =  enable;
        mEncInfo.stuChnTitle.abShowEnable =  enable;

        mEncInfo.stuTimeTitle.bShowEnable = enable;
        mEncInfo.stuTimeTitle.abShowEnable = enable;
    }
}
