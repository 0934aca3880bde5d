/*
 * Decodes channel-scan events carried in a Parcel and dispatches them to four abstract callbacks
 * that a subclass implements. notifyMessage switches on the event type. Start and finish carry no
 * payload. Progress reads three ints into a ChannelScanInfo. A lock event reads a TvProgram whose
 * channel attributes and 10-byte name are taken one byte at a time. Fields must be read in the
 * order the sender wrote them, because every read moves the Parcel's shared data position.
 */
package com.selnelor.android.tvapi.listener;

import android.os.Parcel;
import android.util.Log;

import com.selnelor.android.tvapi.vo.ChannelScanInfo;
import com.selnelor.android.tvapi.vo.TvChannelAttr;
import com.selnelor.android.tvapi.vo.TvProgram;

import java.io.UnsupportedEncodingException;

public abstract class OnChannelScanListener implements ITVListener {

    private static final String TAG = "HiMW@OnChannelScanListener";

    @Override
    public void notifyMessage(int type, int arg1, int arg2, Parcel p) {

        switch (type) {
        case 131074:
            this.onChannelScanStart();
            break;
        case 131075:
            // Frequency, band and program count are read in that order; reordering the reads would
            // assign values to the wrong fields.
            ChannelScanInfo info = new ChannelScanInfo();
            info.setCurrFreq(p.readInt());// 频率
            info.setEnBand(p.readInt());// 带号
            info.setProgramCount(p.readInt());// 已搜台数

            this.onChannelScanProgress(info);
            break;
        case 131076:
            TvProgram program = new TvProgram();
            program.setiId(p.readInt());// 节目ID
            program.setlFreq(p.readInt());// 节目频率
            program.setlFreqOffset(p.readInt());// 节目频率偏差

            TvChannelAttr channelAttr = new TvChannelAttr();
            // Parcel.readByte consumes a whole 4-byte int slot, so the position is saved and moved
            // forward by exactly one after each read. This treats the following bytes as packed
            // one per byte; after reading at position p, the next read starts at p+1 rather than
            // p+4.
            int pos = p.dataPosition();
            channelAttr.setiVolComp(p.readByte());// 音量补偿
            p.setDataPosition(++pos);
            channelAttr.setiAudioSys(p.readByte()); // 音频格式
            p.setDataPosition(++pos);
            channelAttr.setiColorSys(p.readByte()); // 颜色制式
            p.setDataPosition(++pos);
            channelAttr.setiColorSysOriginal(p.readByte()); // 原像颜色制
            p.setDataPosition(++pos);

            // One byte packs five flags: bit 0 goes to setbAft, bit 1 to setbSkip, bit 2 to
            // setbHide, bit 3 to setbLock and bit 4 to setbFavorite. For example, b = 0x0A (binary
            // 01010) sets only skip and lock.
            byte b = p.readByte();
            channelAttr.setbAft(((b & 0x0001) != 0));
            channelAttr.setbSkip(((b >>> 1 & 0x0001) != 0)); // 跳过
            channelAttr.setbHide(((b >>> 2 & 0x0001) != 0)); // 隐藏
            channelAttr.setbLock(((b >>> 3 & 0x0001) != 0)); // 锁定
            channelAttr.setbFavorite(((b >>> 4 & 0x0001) != 0)); // 喜爱
            p.setDataPosition(++pos);
            program.setStChannelAttr(channelAttr);

            // The name takes a fixed 10 bytes, read with the same one-byte stepping. pos is
            // reloaded from dataPosition, which already points just past the flag byte.
            byte[] bb = new byte[10];
            pos = p.dataPosition();
            for (int i = 0; i < bb.length; i++) {
                bb[i] = p.readByte();
                p.setDataPosition(++pos);
            }
            try {
                // trim strips trailing zero bytes and spaces when the name is shorter than 10
                // bytes. If the charset is unavailable, the name stays unset but the program is
                // still delivered.
                program.setStrName(new String(bb, "GB2312").trim());// 节目名称
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            this.onChannelScanLock(program);
            break;
        case 131077:
            this.onChannelScanFinish();
            break;
        // Unknown types are only logged, and the Parcel is left unread.
        default:
            Log.e(TAG, "register post event callback error");
        }
    }

    /**
     * 频道搜索开始
     */
    public abstract void onChannelScanStart();

    /**
     * 频道搜索过程中频道锁定
     *
     * @param program
     */
    public abstract void onChannelScanLock(TvProgram program);

    /**
     * 频道搜索进度
     *
     * @param info 频道搜索相关信息
     */
    public abstract void onChannelScanProgress(ChannelScanInfo info);

    /**
     * 频道搜索结束
     */
    public abstract void onChannelScanFinish();
}
