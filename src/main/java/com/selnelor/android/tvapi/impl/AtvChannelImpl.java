package com.selnelor.android.tvapi.impl;

import android.os.Parcel;
import android.util.Log;

import com.selnelor.android.tvapi.AtvChannel;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.vo.TvChannelAttr;
import com.selnelor.android.tvapi.vo.TvProgram;

import java.util.ArrayList;

/**
 * Singleton wrapper for the analog TV channel API. Each call forwards a fixed integer command
 * code, plus any arguments, to HitvManager and logs the result. Set calls return 0 on success and
 * any other value on failure. Get calls return the value they read.
 */
public class AtvChannelImpl extends AtvChannel {
    private static final boolean DEBUG = false;
    private static final String TAG = "HiMW@AtvChannelImpl";
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed instance.
     */
    private static volatile AtvChannelImpl atvChannelImplinstance = null;
    /**
     * Read once from the HitvManager singleton when the only instance is constructed.
     */
    private long mNativeContext = HitvManager.getInstance()
            .getNativeContext();

    /**
     * Double-checked locking. The first check skips the lock once the instance exists. The second
     * check, under the class lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static AtvChannelImpl getInstance() {
        if (atvChannelImplinstance == null) {
            synchronized (AtvChannelImpl.class) {
                if (atvChannelImplinstance == null) {
                    atvChannelImplinstance = new AtvChannelImpl();
                }
            }
        }

        return atvChannelImplinstance;
    }

    private AtvChannelImpl() {

    }

    /**
     * Builds the log suffix for set calls. Only 0 counts as success. For example, ret = -1 gives
     * ", execute failed   ret = -1".
     */
    private String retStatu(int ret) {
        return ", execute " + ((ret == 0) ? "successed" : "failed")
                + "   ret = " + ret;
    }

    //
    // Description : get Max Tune Freq
    // Argments : N/A
    // @return : int the Max tune frequency
    //
    @Override
    public int getMaxTuneFreq() {
        // The value comes straight from the get command and is not checked, so an error code from
        // the lower layer would be returned as a frequency.
        int ret = HitvManager.getInstance().excuteCommandGet(
                24576);
        Log.i(TAG, "getMaxTuneFreq, MaxFreq:" + ret);
        return ret;
    }

    //
    // Description : get Min Tune Freq
    // Argments : N/A
    // @return : int the Min tune frequency
    //
    @Override
    public int getMinTuneFreq() {
        int ret = HitvManager.getInstance().excuteCommandGet(
                24577);
        Log.i(TAG, "getMinTuneFreq, MinFreq:" + ret);
        return ret;
    }

    //
    // Description : start Auto Scan
    // Argments : N/A
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int autoScan() {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24578);
        Log.i(TAG, "autoScan" + retStatu(ret));
        return ret;
    }

    //
    // Description : start Auto Scan
    // Argments : long startFreq
    // long endFreq
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int autoScan(long startFreq, long endFreq) {
        // Both frequencies must fit in an int. The cast keeps only the low 32 bits, so larger long
        // values reach the command changed. The log still prints the original longs.
        int ret = HitvManager.getInstance().excuteCommandSet(
                24579, (int) startFreq, (int) endFreq);
        Log.i(TAG, "autoScan, startFreq:" + startFreq
                + "endFreq:" + endFreq + retStatu(ret));
        return ret;
    }

    //
    // Description : manual Scan
    // Argments : long startFreq
    // long endFreq
    // boolean bForward
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int manualScan(long startFreq, long endFreq, boolean bForward) {
        // The direction is sent as 1 for forward and 0 otherwise, after the two truncated
        // frequencies. The argument order is start, end, direction.
        int ret = HitvManager.getInstance().excuteCommandSet(
                24580, (int) startFreq, (int) endFreq,
                bForward ? 1 : 0);
        Log.i(TAG, "manualScan, startFreq:" + startFreq
                + "endFreq:" + endFreq + "Forward:" + bForward
                + retStatu(ret));
        return ret;
    }

    //
    // Description : manual Scan
    // Argments : boolean bForward
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int manualScan(boolean bForward) {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24581, bForward ? 1 : 0);
        Log.i(TAG, "manualScan, Forward:" + bForward + retStatu(ret));
        return ret;
    }

    //
    // Description : pause Scan
    // Argments : N/A
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int pauseScan() {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24582);
        Log.i(TAG, "pauseScan" + retStatu(ret));
        return ret;
    }

    //
    // Description : resume Scan
    // Argments : N/A
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int resumeScan() {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24583);
        Log.i(TAG, "resumeScan" + retStatu(ret));
        return ret;
    }

    //
    // Description : get Scan Status
    // Argments : N/A
    // @return : int the scan status
    //
    @Override
    public int getScanStatus() {
        int ret = HitvManager.getInstance().excuteCommandGet(
                24584);
        Log.i(TAG, "getScanStatus, status:" + ret);
        return ret;
    }

    //
    // Description : get Current Frequency
    // Argments : N/A
    // @return : int the Current Frequency
    //
    @Override
    public int getCurrentFrequency() {
        int ret = HitvManager.getInstance().excuteCommandGet(
                24585);
        Log.i(TAG, "getCurrentFrequency, frequency:" + ret);
        return ret;
    }

    /**
     * Sends its own command, separate from exitScan. The result is returned without being checked.
     */
    @Override
    public int endManualScan() {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24586);
        Log.i(TAG, "endManualScan" + retStatu(ret));
        return ret;
    }

    //
    // Description : exit Scan
    // Argments : N/A
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int exitScan() {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24587);
        Log.i(TAG, "exitScan" + retStatu(ret));
        return ret;
    }

    @Override
    public int fineTune(long freq) {
        // The frequency is cast to int in the same way as the scan ranges, so it must fit in 32
        // bits.
        int ret = HitvManager.getInstance().excuteCommandSet(
                24588, (int) freq);
        Log.i(TAG, "fineTune, frep:" + freq + retStatu(ret));
        return ret;
    }

    //
    // Description : en or disable AFT
    // Argments : bEnable AFT status
    // true if enable, false if disable
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int enableAFT(boolean bEnable) {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24589, bEnable ? 1 : 0);
        Log.i(TAG, "enableAFT, enable:" + bEnable + retStatu(ret));
        return ret;
    }

    //
    // Description : get weather AFT is enabled
    // Argments : N/A
    // @return : boolean true if enabled, false if not enabled
    //
    @Override
    public boolean isAFTEnable() {
        // Only an exact 1 counts as enabled. Every other value, including a failure code from the
        // get command, reads as false.
        int ret = HitvManager.getInstance().excuteCommandGet(
                24590);
        Log.i(TAG, "isAFTEnable, enable:" + (1 == ret));
        return (1 == ret);
    }

    //
    // Description : get the programs list.
    // Argments : N/A
    // @return : ArrayList<TvProgram> the ATV programs list.
    //
    @Override
    public ArrayList<TvProgram> getProgList() {
        // Both parcels come from the shared pool and are recycled at the end. Neither may be used
        // after recycle.
        Parcel p = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The command code must be the first int in the request parcel; invoke dispatches on it.
        p.writeInt(24591);

        // The invoke result is only logged. The list is built from whatever the reply holds, so a
        // failed call can still return a list, possibly empty.
        int ret = HitvManager.getInstance().invoke(p, reply);

        ArrayList<TvProgram> tvProgram = new ArrayList<TvProgram>();
        int programCount = 0;

        // Reads one program record per pass until the reply is exhausted. An empty reply gives an
        // empty list. If a record is shorter than the layout below, the loop reads past its end.
        while (reply.dataAvail() != 0) {
            // The record layout is 17 ints followed by one string. The fields must be read in
            // exactly this order; any change has to be made on the writing side too, and in the
            // other three readers in this class.
            int iId = reply.readInt();
            // Frequency and extra travel as 32-bit ints and are widened to long. A negative int
            // stays negative after widening.
            long lFreq = reply.readInt();
            long lExtra = reply.readInt();
            int iVolComp = reply.readInt();
            int iAudioSys = reply.readInt();
            int iMtsMode = reply.readInt();
            int iColorSys = reply.readInt();
            int iColorSysOriginal = reply.readInt();
            // Each flag is true only when its int is exactly 1.
            boolean bAft = (1 == reply.readInt());
            boolean bSkip = (1 == reply.readInt());
            boolean bHide = (1 == reply.readInt());
            boolean bLock = (1 == reply.readInt());
            boolean bFavorite = (1 == reply.readInt());
            boolean bAir = (1 == reply.readInt());
            boolean bCable = (1 == reply.readInt());
            boolean bActive = (1 == reply.readInt());
            int iCarrierFreq = reply.readInt();

            String strName = reply.readString();

            TvChannelAttr attr = new TvChannelAttr(iVolComp, iAudioSys,
                    iMtsMode, iColorSys, iColorSysOriginal, bAft, bSkip,
                    bHide, bLock, bFavorite, bAir, bCable, bActive,
                    iCarrierFreq);
            TvProgram tempTvProgram = new TvProgram(iId, lFreq, lExtra, attr,
                    strName);

            tvProgram.add(tempTvProgram);
            // programCount is still the index of the record just added, so this logs the new
            // entry.
            Log.i(TAG, tvProgram.get(programCount).toString());

            programCount++;
        }

        Log.i(TAG, "getProgList" + retStatu(ret) + ", programCount:"
                + programCount);

        p.recycle();
        reply.recycle();
        return tvProgram;
    }

    //
    // Description : get the current program number.
    // Argments : N/A
    // @return : int the current program number.
    //
    @Override
    public int getCurProgNumber() {
        int ret = HitvManager.getInstance().excuteCommandGet(
                24592);
        Log.i(TAG, "getCurProgNumber, Number:" + ret);
        return ret;
    }

    //
    // Description : get the program info by program number.
    // Argments : int number the program number
    // @return : TvProgram the program inof by program number.
    //
    @Override
    public TvProgram getProgInfo(int number) {
        // Same request shape as getProgList, with the program number written after the command
        // code.
        Parcel p = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        p.writeInt(24593);
        p.writeInt(number);

        // The invoke result is ignored. The reply is parsed even if the call failed or returned no
        // data, so the fields may hold whatever the empty parcel yields rather than a real
        // program.
        HitvManager.getInstance().invoke(p, reply);

        // Single record in the same 17-int-plus-string layout that getProgList reads.
        int iId = reply.readInt();
        long lFreq = reply.readInt();
        long lExtra = reply.readInt();
        int iVolComp = reply.readInt();
        int iAudioSys = reply.readInt();
        int iMtsMode = reply.readInt();
        int iColorSys = reply.readInt();
        int iColorSysOriginal = reply.readInt();
        boolean bAft = (1 == reply.readInt());
        boolean bSkip = (1 == reply.readInt());
        boolean bHide = (1 == reply.readInt());
        boolean bLock = (1 == reply.readInt());
        boolean bFavorite = (1 == reply.readInt());
        boolean bAir = (1 == reply.readInt());
        boolean bCable = (1 == reply.readInt());
        boolean bActive = (1 == reply.readInt());
        int iCarrierFreq = reply.readInt();
        String strName = reply.readString();

        TvChannelAttr attr = new TvChannelAttr(iVolComp, iAudioSys, iMtsMode,
                iColorSys, iColorSysOriginal, bAft, bSkip, bHide, bLock,
                bFavorite, bAir, bCable, bActive, iCarrierFreq);
        TvProgram tvProgram = new TvProgram(iId, lFreq, lExtra, attr, strName);

        Log.i(TAG, "getProgInfo, " + tvProgram.toString());
        p.recycle();
        reply.recycle();
        return tvProgram;
    }

    //
    // Description : get the count of available program
    // Argments : N/A
    // @return : int the count of available program
    //
    @Override
    public int getAvailProgCount() {
        int ret = HitvManager.getInstance().excuteCommandGet(
                24594);
        Log.i(TAG, "getAvailProgCount, Count:" + ret);
        return ret;
    }

    //
    // Description : enable Change Mode
    // Argments : boolean freezeMode
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int enableChangeMode(boolean freezeMode) {
        // Sends the same command code as setChnSwitchMode. Here the mode is limited to 1 for true
        // and 0 for false.
        int ret = HitvManager.getInstance().excuteCommandSet(
                24595, freezeMode ? 1 : 0);
        Log.i(TAG, "enableChangeMode, enable:" + freezeMode + retStatu(ret));
        return ret;
    }

    //
    // Description : isChangeModeEnable
    // Argments : N/A
    // @return : boolean true if in change mode, false if not in change mode
    //
    @Override
    public boolean isChangeModeEnable() {
        // Reads the same value as getChnSwitchMode. True only when that mode is exactly 1.
        int ret = HitvManager.getInstance().excuteCommandGet(
                24596);
        Log.i(TAG, "isChangeModeEnable, Count:" + (1 == ret));
        return (1 == ret);
    }

    //
    // Description : set channel switch mode
    // Argments : int SwitchMode
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int setChnSwitchMode(int SwitchMode) {
        // Shares its command code with enableChangeMode, so both write one setting. Any int mode
        // may be sent here.
        int ret = HitvManager.getInstance().excuteCommandSet(
                24595, SwitchMode);
        Log.i(TAG, "setChnSwitchMode, SwitchMode:" + SwitchMode + retStatu(ret));
        return ret;
    }

    //
    // Description : get channel switch mode
    // Argments : N/A
    // @return : int channel switch mode
    //
    @Override
    public int getChnSwitchMode() {
        // Returns the raw mode that isChangeModeEnable reduces to a boolean.
        int ret = HitvManager.getInstance().excuteCommandGet(
                24596);
        Log.i(TAG, "getChnSwitchMode, SwitchMode:" + ret);
        return ret;
    }

    //
    // Description : select the program by program number
    // Argments : int number the program number
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int selectProg(int number) {
        // Selects by program number. selectProg() with no arguments uses a different command and
        // takes no number.
        int ret = HitvManager.getInstance().excuteCommandSet(
                24597, number);
        Log.i(TAG, "selectProg, number:" + number + retStatu(ret));
        return ret;
    }

    //
    // Description : select current program
    // Argments : N/A
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int selectProg() {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24598);
        Log.i(TAG, "selectProg" + retStatu(ret));
        return ret;
    }

    //
    // Description : program return action, to the last one program.
    // Argments : N/A
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int progReturn() {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24599);
        Log.i(TAG, "progReturn" + retStatu(ret));
        return ret;
    }

    //
    // Description : program up action, to up one program.
    // Argments : N/A
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int progUp() {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24600);
        Log.i(TAG, "progUp" + retStatu(ret));
        return ret;
    }

    //
    // Description : program down action, to down one program.
    // Argments : N/A
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int progDown() {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24601);
        Log.i(TAG, "progDown" + retStatu(ret));
        return ret;
    }

    //
    // Description : set programs color system.
    // Argments : int colorSystem
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int setColorSystem(int colorSystem) {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24602, colorSystem);
        Log.i(TAG, "setColorSystem, colorSystem:" + colorSystem + retStatu(ret));
        return ret;
    }

    //
    // Description : get color system of current programs.
    // Argments : N/A
    // @return : the color system
    //
    @Override
    public int getColorSystem() {
        int ret = HitvManager.getInstance().excuteCommandGet(
                24603);
        Log.i(TAG, "getColorSystem, colorSystem:" + ret);
        return ret;
    }

    //
    // Description : set programs audio system.
    // Argments : int audioSystem
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int setAudioSystem(int audioSystem) {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24604, audioSystem);
        Log.i(TAG, "setAudioSystem, audioSystem:" + audioSystem + retStatu(ret));
        return ret;
    }

    //
    // Description : get audio system of current programs.
    // Argments : N/A
    // @return : the audio system
    //
    @Override
    public int getAudioSystem() {
        int ret = HitvManager.getInstance().excuteCommandGet(
                24605);
        Log.i(TAG, "getAudioSystem, audioSystem:" + ret);
        return ret;
    }

    //
    // Description : get Current Band
    // Argments : long the frequency
    // @return : Band
    //
    @Override
    public int getCurBand(long freq) {
        // A get command that takes an argument. The frequency is truncated to int like the scan
        // frequencies.
        int ret = HitvManager.getInstance().excuteCommandGet(
                24610, (int) freq);
        Log.i(TAG, "getCurBand, freq:" + freq + ", band:" + ret);
        return ret;
    }

    //
    // Description : get volume offset of the program
    // Argments : int programNo
    // @return : offset
    //
    @Override
    public int getVolOffset(int programNo) {
        // The get and set for volume offset use neighbouring codes: this reads with 24612, and
        // setVolOffset writes with 24611.
        int ret = HitvManager.getInstance().excuteCommandGet(
                24612, programNo);
        Log.i(TAG, "getVolOffset, programNo:" + programNo + ", offset:" + ret);
        return ret;
    }

    //
    // Description : set volume offset
    // Argments : int programNo
    // int offset
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int setVolOffset(int programNo, int offset) {
        // Arguments are sent in the order program number, then offset.
        int ret = HitvManager.getInstance().excuteCommandSet(
                24611, programNo, offset);
        Log.i(TAG, "setVolOffset, programNo:" + programNo + ", offset:" + offset
                + retStatu(ret));
        return ret;
    }

    //
    // Description : favorite action.
    // Argments : int number the program number
    // boolean bFlag - true if add to favorite list, false remove from
    // favorite list.
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int favorite(int number, boolean bFlag) {
        // Adding sends 1 and removing sends 0, after the program number.
        int ret = HitvManager.getInstance().excuteCommandSet(
                24613, number, bFlag ? 1 : 0);
        Log.i(TAG, "favorite, number:" + number + ", Flag:" + bFlag
                + retStatu(ret));
        return ret;
    }

    //
    // Description : get fovarite count
    // Argments : N/A
    // @return : int the fovarite count
    //
    @Override
    public int getFavoriteCount() {
        int ret = HitvManager.getInstance().excuteCommandGet(
                24623);
        Log.i(TAG, "getFavoriteCount, Count:" + ret);
        return ret;
    }

    //
    // Description : get favorite info by favorite id.
    // Argments : int number the program number
    // @return : TvProgram the program info.
    //
    @Override
    public TvProgram getSelFavoriteInfo(int number) {
        // Reads one record in the same layout as getProgList. As in getProgInfo, the invoke result
        // and the reply size are not checked before parsing.
        Parcel p = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        p.writeInt(24624);
        p.writeInt(number);

        HitvManager.getInstance().invoke(p, reply);

        int iId = reply.readInt();
        long lFreq = reply.readInt();
        long lExtra = reply.readInt();
        int iVolComp = reply.readInt();
        int iAudioSys = reply.readInt();
        int iMtsMode = reply.readInt();
        int iColorSys = reply.readInt();
        int iColorSysOriginal = reply.readInt();
        boolean bAft = (1 == reply.readInt());
        boolean bSkip = (1 == reply.readInt());
        boolean bHide = (1 == reply.readInt());
        boolean bLock = (1 == reply.readInt());
        boolean bFavorite = (1 == reply.readInt());
        boolean bAir = (1 == reply.readInt());
        boolean bCable = (1 == reply.readInt());
        boolean bActive = (1 == reply.readInt());
        int iCarrierFreq = reply.readInt();
        String strName = reply.readString();

        TvChannelAttr attr = new TvChannelAttr(iVolComp, iAudioSys, iMtsMode,
                iColorSys, iColorSysOriginal, bAft, bSkip, bHide, bLock,
                bFavorite, bAir, bCable, bActive, iCarrierFreq);
        TvProgram tvProgram = new TvProgram(iId, lFreq, lExtra, attr, strName);

        Log.i(TAG, "getSelFavoriteInfo, " + tvProgram.toString());
        p.recycle();
        reply.recycle();
        return tvProgram;
    }

    //
    // Description : delete from program list
    // Argments : int number the program number
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int delete(int number) {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24614, number);
        Log.i(TAG, "delete, number:" + number + retStatu(ret));
        return ret;
    }

    //
    // Description : skip action to the program.
    // Argments : int number - the program number
    // boolean bFlag - true if add to skip list, false remove from
    // skip list.
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int skip(int number, boolean bFlag) {
        // Setting skip sends 1 and clearing it sends 0, after the program number.
        int ret = HitvManager.getInstance().excuteCommandSet(
                24615, number, bFlag ? 1 : 0);
        Log.i(TAG, "skip, number:" + number + ", Flag:" + bFlag
                + retStatu(ret));
        return ret;
    }

    //
    // Description : get unskip program count
    // Argments : N/A
    // @return : int the count of unskip program
    //
    @Override
    public int getUnSkipCount() {
        int ret = HitvManager.getInstance().excuteCommandGet(
                24625);
        Log.i(TAG, "getUnSkipCount, Count:" + ret);
        return ret;
    }

    //
    // Description : get unskip program info
    // Argments : int the unskip program number
    // @return : TvProgram the program info.
    //
    @Override
    public TvProgram getUnSkipInfo(int number) {
        // Same single-record read as getSelFavoriteInfo, but with the unskip-info command code.
        Parcel p = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        p.writeInt(24626);
        p.writeInt(number);

        HitvManager.getInstance().invoke(p, reply);

        int iId = reply.readInt();
        long lFreq = reply.readInt();
        long lExtra = reply.readInt();
        int iVolComp = reply.readInt();
        int iAudioSys = reply.readInt();
        int iMtsMode = reply.readInt();
        int iColorSys = reply.readInt();
        int iColorSysOriginal = reply.readInt();
        boolean bAft = (1 == reply.readInt());
        boolean bSkip = (1 == reply.readInt());
        boolean bHide = (1 == reply.readInt());
        boolean bLock = (1 == reply.readInt());
        boolean bFavorite = (1 == reply.readInt());
        boolean bAir = (1 == reply.readInt());
        boolean bCable = (1 == reply.readInt());
        boolean bActive = (1 == reply.readInt());
        int iCarrierFreq = reply.readInt();

        String strName = reply.readString();

        TvChannelAttr attr = new TvChannelAttr(iVolComp, iAudioSys, iMtsMode,
                iColorSys, iColorSysOriginal, bAft, bSkip, bHide, bLock,
                bFavorite, bAir, bCable, bActive, iCarrierFreq);
        TvProgram tvProgram = new TvProgram(iId, lFreq, lExtra, attr, strName);

        Log.i(TAG, "getUnSkipInfo, " + tvProgram.toString());
        p.recycle();
        reply.recycle();
        return tvProgram;
    }

    //
    // Description : en or disable lock action to the program.
    // Argments : int number the program number
    // boolean bFlag - true if set lock, false set unlock.
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int enableLock(int number, boolean bFlag) {
        // Locking sends 1 and unlocking sends 0. isLockEnable reads the state back.
        int ret = HitvManager.getInstance().excuteCommandSet(
                24616, number, bFlag ? 1 : 0);
        Log.i(TAG, "enableLock, number:" + number + ", Flag:" + bFlag
                + retStatu(ret));
        return ret;

    }

    //
    // Description : isLockEnable
    // Argments : int number the program number
    // @return : boolean true if lock enabled, false if lock not enabled
    //
    @Override
    public boolean isLockEnable(int number) {
        // Only an exact 1 counts as locked. Failure codes read as unlocked.
        int ret = HitvManager.getInstance().excuteCommandGet(
                24617, number);
        Log.i(TAG, "isLockEnable, number:" + number + ", enable:" + (1 == ret));
        return (1 == ret);
    }

    //
    // Description : rename the program
    // Argments : int number - the program number
    // name - the program name
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int rename(int number, String name) {
        // Uses a raw parcel instead of excuteCommandSet because the request carries a string. The
        // order is code, number, then name.
        Parcel p = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        p.writeInt(24618);
        p.writeInt(number);
        p.writeString(name);

        // The status comes from invoke itself. The reply parcel is never read.
        int ret = HitvManager.getInstance().invoke(p, reply);

        // Both parcels are recycled before logging, which only uses the local values.
        p.recycle();
        reply.recycle();

        Log.i(TAG, "rename, number:" + number + ", name:" + name + retStatu(ret));
        return ret;
    }

    //
    // Description : swap the program
    // Argments : int number1 the source program number
    // number2 - the destination program number
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int swap(int number1, int number2) {
        // The argument order is number1, then number2, as the command receives them.
        int ret = HitvManager.getInstance().excuteCommandSet(
                24619, number1, number2);
        Log.i(TAG, "swap, number1:" + number1 + ", number2:" + number2
                + retStatu(ret));
        return ret;
    }

    //
    // Description : clear program
    // Argments : N/A
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int clearAll() {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24620);
        Log.i(TAG, "clearAll" + retStatu(ret));
        return ret;
    }

    //
    // Description : set MTS mode
    // Argments : int mtsMode
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int setMtsMode(int mtsMode) {
        int ret = HitvManager.getInstance().excuteCommandSet(
                24606, mtsMode);
        Log.i(TAG, "setMtsMode, mtsMode:" + mtsMode + retStatu(ret));
        return ret;
    }

    //
    // Description : get MTS mode
    // Argments : N/A
    // @return : int the MTS mode
    //
    @Override
    public int getMtsMode() {
        int ret = HitvManager.getInstance().excuteCommandGet(
                24607);
        Log.i(TAG, "getMtsMode, mtsMode:" + ret);
        return ret;
    }

    //
    // Description : get mtsmode list which the system supported
    // Argments : N/A
    // @return :the mtsmode list
    //
    @Override
    public ArrayList<Integer> getMtsModeList() {
        // Collects every int left in the reply. An empty reply gives an empty list, and the invoke
        // result is only logged.
        ArrayList<Integer> mtsmodelist = new ArrayList<Integer>();
        Parcel p = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Request with only the command code and no arguments.
        p.writeInt(24608);

        int ret = HitvManager.getInstance().invoke(p, reply);
        int index = 0;

        while (reply.dataAvail() != 0) {
            mtsmodelist.add(reply.readInt());
            Log.i(TAG, "getMtsModeList, mtsmodelist[" + index + "]:"
                    + mtsmodelist.get(index));
            index++;
        }

        p.recycle();
        reply.recycle();
        Log.i(TAG, "getMtsMode" + retStatu(ret));
        return mtsmodelist;
    }

    //
    // Description : set Tuner mode
    // Argments : bAntenna the tuner mode
    // true if use antenna, false if use cable
    // @return : int 0 if successed, otherwise failed
    //
    @Override
    public int setTunerMode(boolean bAntenna) {
        // Antenna is sent as 1 and cable as 0.
        int ret = HitvManager.getInstance().excuteCommandSet(
                24621, bAntenna ? 1 : 0);
        Log.i(TAG, "setTunerMode, Antenna:" + bAntenna + retStatu(ret));
        return ret;
    }

    //
    // Description : get Tuner mode
    // Argments : N/A
    // @return : boolean true if use antenna, false if use cable
    //
    @Override
    public boolean getTunerMode() {
        // True, meaning antenna, only for an exact 1. Any other value, including a failure code,
        // reports cable.
        int ret = HitvManager.getInstance().excuteCommandGet(
                24622);
        Log.i(TAG, "getTunerMode, tunerMode:" + (1 == ret));
        return (1 == ret);
    }
}
