/*
 * Turns player events, delivered as a type code plus a Parcel, into typed calls on abstract
 * callbacks that a subclass implements. Each case reads its payload in the sender's order. Source
 * plug-in and plug-out carry count-prefixed int lists. Source selection, audio stream and lock
 * status carry fixed numbers of ints. A timing change carries eight ints mapped into a TimingInfo.
 * arg1 and arg2 are never read, and unknown types are only logged, leaving the Parcel unread.
 */
package com.selnelor.android.tvapi.listener;

import android.os.Parcel;
import android.util.Log;

import com.selnelor.android.tvapi.vo.TimingInfo;

import java.util.ArrayList;

public abstract class OnPlayerListener implements ITVListener {

    private static final String TAG = "HiMW@OnPlayerListener";

    @Override
    public void notifyMessage(int type, int arg1, int arg2, Parcel p) {

        // Declared outside the switch so that the select-source and audio-stream cases can share
        // them; each case assigns them before use.
        int lSourceType;
        int lSourceNum;
        switch (type) {

        case 262145:
            ArrayList<Integer> inputSrcList = new ArrayList<>();
            // The list is prefixed by its element count. A count of 0, or a negative one, skips
            // the loop, and an empty list is still passed to the callback.
            int nListSize = p.readInt();

            for (int i = 0; i < nListSize; i++) {

                inputSrcList.add(p.readInt());
            }

            this.onSrcDetectPlugin(inputSrcList);
            Log.d(TAG, "notify plugin event on source detect");
            break;

        case 262146:

            ArrayList<Integer> outputSrcList = new ArrayList<>();
            // Reuses nListSize from the plug-in case, since all cases of a switch share one scope;
            // it is assigned here before it is read.
            nListSize = p.readInt();
            for (int i = 0; i < nListSize; i++) {
                outputSrcList.add(p.readInt());
            }
            this.onSrcDetectPlugout(outputSrcList);
            Log.d(TAG, "notify plugout event on source detect");

            break;

        case 65538:
            int status = p.readInt();
            Log.d(TAG, "notify to report signal status [" + status + "]");
            this.onSignalStatus(status);
            break;

        case 65543:
            lSourceType = p.readInt();
            lSourceNum = p.readInt();
            int lStatus = p.readInt();

            Log.d(TAG, "notify select source complete, source:" + lSourceType + ", window:" + lSourceNum + "status:" + lStatus);

            this.onSelectSourceComplete(lSourceType, lSourceNum, lStatus);
            break;

        case 65541:
            // Eight ints are read in fixed order. The interlace and MHL flags count any non-zero
            // int as true.
            TimingInfo timing = new TimingInfo();
            timing.setiWidth(p.readInt());
            timing.setiHeight(p.readInt());
            timing.setiFrame(p.readInt());
            timing.setbInterlace(p.readInt() != 0);
            timing.setiHDMIFmt(p.readInt());
            timing.setI3dFmt(p.readInt());
            timing.setiColorSpace(p.readInt());
            timing.setbMHL(p.readInt() != 0);

            this.onTimmingChanged(timing);
            Log.d(TAG, "notify timing changed, width = " + timing.getiWidth() + "height" + timing.getiHeight());
            break;

        case 393219:
            lSourceType = p.readInt();
            lSourceNum = p.readInt();

            this.onAudioStreamChanged(lSourceType, lSourceNum);
            Log.d(TAG, "notify audio stream changed, type:" + lSourceType + ", value:" + lSourceNum);
            break;

        case 65542:
            this.onPCAutoAdjustStatus(p.readInt());
            break;

        case 65544:
            // Exactly three ints are read whatever the sender wrote, so the callback always gets a
            // three-entry list in sender order.
            ArrayList<Integer> lock = new ArrayList<>();

            for (int i = 0; i < 3; i++) {

                lock.add(p.readInt());
            }

            Log.d(TAG, "notify lock status changed, lock status list:" + lock);

            this.onPlayLock(lock);

            break;
        // One int is read and handed to onSelectSource after the log line.
        case 524290:
            Log.d(TAG, "notify CEC select source");
            this.onSelectSource(p.readInt());
            break;
        default:
            Log.e(TAG, "register post event callback error");
        }
    }

    /**
     * 信号状态
     *
     * @param status 信号状态
     */
    public abstract void onSignalStatus(int status);

    /**
     * 源检测插入事件
     *
     * @param srcList 信号源列表
     */
    public abstract void onSrcDetectPlugin(ArrayList<Integer> srcList);

    /**
     * 源检测拔出事件
     *
     * @param srcList 信号源列表
     */
    public abstract void onSrcDetectPlugout(ArrayList<Integer> srcList);

    /**
     * 信号源切换完成
     *
     * @param lSourceType 当前信号源
     * @param lSourceNum 窗口号
     * @param lStatus 状态
     */
    public abstract void onSelectSourceComplete(int lSourceType, int lSourceNum, int lStatus);

    /**
     * 时序变化
     *
     * @param timing
     */
    public abstract void onTimmingChanged(TimingInfo timing);

    /**
     * 音频流变化通知
     *
     * @param lSourceType
     * @param lSourceNum
     */
    public abstract void onAudioStreamChanged(int lSourceType, int lSourceNum);

    /**
     * PC校准通知
     *
     * @param val 校准状态
     */
    public abstract void onPCAutoAdjustStatus(int val);

    /**
     * 频道上锁通知接口
     *
     * @param val 锁定状态列表
     */
    public abstract void onPlayLock(ArrayList<Integer> val);

    /**
     * CEC设置信源信息
     *
     * @param SourceId
     */

    public abstract void onSelectSource(int SourceId);
}
