/*
 * Exposes TV system settings as a lazily created singleton that forwards most calls to the shared
 * HitvManager as numeric command codes, logs the outcome and hands the native return value back
 * unchanged. Simple toggles go through excuteCommandSet or excuteCommandGet, packing booleans as 1
 * or 0 and reading them back as true only on an exact 1. Structured requests (wakeup info, lock
 * state, parental lock lists) build a Parcel whose first int is the command code and read ints
 * from the reply in a fixed order. Touch, USB routing and PC state go through the CusEx object
 * from HitvManager instead, using shell commands against a proc file, GPIO reads and OPS status
 * lines. Construction reads the manager's native context, so HitvManager must be usable before the
 * first getInstance call.
 */
package com.selnelor.android.tvapi.impl;

import android.os.Parcel;
import android.util.Log;

import com.selnelor.android.tvapi.CusEx;
import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.SystemSetting;
import com.selnelor.android.tvapi.vo.Wakeup;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class SystemSettingImpl extends SystemSetting {
    private final static String TAG = "HiMW@SystemSettingImpl";
    private final static boolean DEBUG = false;
    /**
     * Copied from HitvManager once in the constructor and never refreshed afterwards.
     */
    private long mNativeContext;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile SystemSettingImpl systemSettingImplinstance = null;

    /**
     * The first null check skips the lock on the common path once the instance exists. The second
     * check, inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static SystemSettingImpl getInstance() {
        if (systemSettingImplinstance == null) {
            synchronized (SystemSettingImpl.class) {
                if (systemSettingImplinstance == null) systemSettingImplinstance = new SystemSettingImpl();
            }
        }
        return systemSettingImplinstance;
    }

    /**
     * Private so that instances come only from getInstance. It calls HitvManager.getInstance, so
     * it depends on the manager being ready.
     */
    private SystemSettingImpl() {
        mNativeContext = HitvManager.getInstance().getNativeContext();
    }

    /**
     * Builds the log suffix and treats 0 as success, the convention most setters here follow. For
     * example, ret = -1 gives ", execute failed   ret = -1".
     */
    private String retStatu(int ret) {
        return new StringBuilder().append(", execute ").append((ret == 0)?"successed":"failed").
               append("   ret = ").append(ret)
               .toString();
    }

    public int restoreDefault() {
        // The raw native result is returned as is, so callers check for 0 themselves.
        int ret = HitvManager.getInstance().excuteCommandSet(32768);
        Log.i(TAG, "restoreDefault" + retStatu(ret));
        return ret;
    }
    
    public boolean isScreenBlueEnable() {
        // Getters of this shape return true only when the native call yields exactly 1. Any other
        // value, including a negative error code, reads as false.
        int ret = HitvManager.getInstance().excuteCommandGet(32770);
        Log.i(TAG, new StringBuilder().append("isScreenBlueEnable, enable:").append((1 == ret) ? true : false).toString());
        return (1 == ret) ? true : false;
    }
    
    public int enableScreenBlue(boolean onoff) {
        // The boolean is sent as 1 for on and 0 for off. Setters of this shape return the native
        // status, not the new state.
        int ret = HitvManager.getInstance().excuteCommandSet(32769, onoff ? 1 : 0);
        Log.i(TAG, "enableScreenBlue, enable:" + onoff + retStatu(ret));
        return ret;
    }
    
    public int shutdown() {
        int ret = HitvManager.getInstance().excuteCommandSet(32771);
        Log.i(TAG, "shutdown" + retStatu(ret));
        return ret;
    }
    
    public int suspend() {
        int ret = HitvManager.getInstance().excuteCommandSet(32772);
        Log.i(TAG, "suspend" + retStatu(ret));
        return ret;
    }
    
    public int resume(int powerType) {
        // powerType is forwarded without any range check.
        int ret = HitvManager.getInstance().excuteCommandSet(32773, powerType);
        Log.i(TAG, "resume, powerType:" + powerType + retStatu(ret));
        return ret;
    }
    
    public boolean isLSADCKeyEnable() {
        int ret = HitvManager.getInstance().excuteCommandGet(32777);
        Log.i(TAG, new StringBuilder().append("isLSADCKeyEnable, enable:").append((1 == ret) ? true : false).toString());
        return (1 == ret) ? true : false;
    }
    
    public int enableLSADCKey(boolean onoff) {
        int ret = HitvManager.getInstance().excuteCommandSet(32776, onoff ? 1 : 0);
        Log.i(TAG, "enableLSADCKey, enable:" + onoff + retStatu(ret));
        return ret;
    }
    
    public int enablePowerOnPanel(boolean onoff) {
        int ret = HitvManager.getInstance().excuteCommandSet(32774, onoff ? 1 : 0);
        Log.i(TAG, "enablePowerOnPanel, enable:" + onoff + retStatu(ret));
        return ret;
    }
    
    public boolean isPowerOnPanelEnable() {
        int ret = HitvManager.getInstance().excuteCommandGet(32775);
        Log.i(TAG, new StringBuilder().append("isPowerOnPanelEnable, enable:").append((1 == ret) ? true : false).toString());
        return (1 == ret) ? true : false;
    }
    
    public String getBootVersion() {
        // The string from excuteCommandGetStr is logged and returned untouched.
        String version = HitvManager.getInstance().excuteCommandGetStr(32778);
        Log.i(TAG, "getBootVersion, version:" + version);
        return version;
    }

    public int setDispFixOutRate(int fixFrmRate) {
        int ret = HitvManager.getInstance().excuteCommandSet(32779, fixFrmRate);
        Log.i(TAG, "setDispFixOutRate, fixFrmRate:" + fixFrmRate + retStatu(ret));
        return ret;
    }

    public int setResumeTimer(int second) {
        // The number of seconds is passed straight through, and zero or negative values are not
        // filtered here.
        int ret = HitvManager.getInstance().excuteCommandSet(32780, second);
        Log.i(TAG, "setResumeTimer, second:" + second + retStatu(ret));
        return ret;
    }

    public int enableAPStandby(boolean onoff) {
        int ret = HitvManager.getInstance().excuteCommandSet(32802, onoff ? 1 : 0);
        Log.i(TAG, "enableAPStandby, enable:" + onoff + retStatu(ret));
        return ret;
    }

    public boolean isAPStandbyEnable() {
        int ret = HitvManager.getInstance().excuteCommandGet(32803);
        Log.i(TAG, new StringBuilder().append("isAPStandbyEnable, enable:").append((1 == ret) ? true : false).toString());
        return (1 == ret) ? true : false;
    }
    
    public int setHdmirxEdidType(int edidType) {
        int ret = HitvManager.getInstance().excuteCommandSet(32781, edidType);
        Log.i(TAG, "setHdmirxEdidType, edidType:" + edidType + retStatu(ret));
        return ret;
    }

    public int getHdmirxEdidType() {
        // Returns the raw native value, so a caller cannot tell an error code from a valid EDID
        // type.
        int ret = HitvManager.getInstance().excuteCommandGet(32782);
        Log.i(TAG, "getHdmirxEdidType, edidType:" + ret);
        return ret;
    }

    public int setCountry(int country) {
        int ret = HitvManager.getInstance().excuteCommandSet(32783, country);
        Log.i(TAG, "setCountry, country:" + country + retStatu(ret));
        return ret;
    }

    public int getCountry() {
        // Like getHdmirxEdidType, the raw value doubles as both the result and any error code.
        int ret = HitvManager.getInstance().excuteCommandGet(32784);
        Log.i(TAG, "setCountry, country:" + ret);
        return ret;
    }

    public boolean getSrcWakeupEnable(int source) {
        // Getters that take an argument send it as a second int after the command code. The result
        // still maps to true only on an exact 1.
        int ret = HitvManager.getInstance().excuteCommandGet(32806, source);
        Log.i(TAG, new StringBuilder().append("getSrcWakeupEnable, source:").append(source).append(", enable:")
              .append((1 == ret) ? true : false).toString());
        return (1 == ret) ? true : false;
    }

    public int setSrcWakeupEnable(int source, boolean enable) {
        // Two-argument setters send the source first and the flag (1 or 0) second, in that order.
        int ret = HitvManager.getInstance().excuteCommandSet(32807, source, enable ? 1 : 0);
        Log.i(TAG, "setSrcWakeupEnable, source:" + source + ", enable:" + enable + retStatu(ret));
        return ret;
    }

    public int setNoSignalSuspend(int source) {
        int ret = HitvManager.getInstance().excuteCommandSet(32808, source);
        Log.i(TAG, "setNoSignalSuspend, source:" + source + retStatu(ret));
        return ret;
    }
    
    public Wakeup getWakeup() {
        // Parcels come from the Android pool and are recycled below once the reply has been read.
        final Parcel reqData = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        // The request holds only the command code. The native side writes the reply.
        reqData.writeInt(32785);

        // ret is only logged. The Wakeup is filled from whatever the reply holds.
        int ret = HitvManager.getInstance().invoke(reqData, reply);
        Wakeup timerWakeup = new Wakeup();
        // The three ints must be read in the order mode, source, value to match the reply layout.
        // Changing the order would shift every field.
        timerWakeup.SetWakeupMode(reply.readInt());
        timerWakeup.SetWakeupSource(reply.readInt());
        timerWakeup.SetWakeupValue(reply.readInt());
        Log.i(TAG, "getWakeup " + timerWakeup.toString() + retStatu(ret));

        // Recycling happens after all reads, because reading a Parcel that has been recycled is
        // invalid.
        reqData.recycle();
        reply.recycle();
        return timerWakeup;
    }

    /**
     * Returns exactly three ints read in order. The log labels them source lock, channel lock and
     * parent lock, at indices 0, 1 and 2.
     */
    public ArrayList<Integer> isCurrentLocked() {
        ArrayList<Integer> currentLock = new ArrayList<Integer>();
        final Parcel reqData = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        reqData.writeInt(32786);
        // The invoke result is not checked, so the list always gets three entries, whatever the
        // reply contains.
        HitvManager.getInstance().invoke(reqData, reply);
        currentLock.add(reply.readInt());
        currentLock.add(reply.readInt());
        currentLock.add(reply.readInt());
        Log.i(TAG, "isCurrentLocked, SrcLock:" + String.valueOf(currentLock.get(0)) + ", ChannelLock:" + 
              String.valueOf(currentLock.get(1)) + "ParentLock" + String.valueOf(currentLock.get(2)));
        reqData.recycle();
        reply.recycle();
        return currentLock;
    }

    public int setLockEnable(int lockType, boolean bLock) {
        // lockType goes first and the flag second, with 1 for locked and 0 for unlocked.
        int ret = HitvManager.getInstance().excuteCommandSet(32787, lockType, bLock ? 1 : 0);
        Log.i(TAG, "setLockEnable, lockType:" + lockType + ", enable:" + bLock + retStatu(ret));
        return ret;
    }

    public boolean getLockEnable(int lockType) {
        int ret = HitvManager.getInstance().excuteCommandGet(32788, lockType);
        Log.i(TAG, new StringBuilder().append("getLockEnable, lockType:").append(lockType).append(", enable:")
              .append((1 == ret) ? true : false).toString());
        return (1 == ret) ? true : false;
    }
    
    public int setPwdStatus(int lockMode, boolean bCurrect) {
        // bCurrect is sent as 1 or 0 after lockMode.
        int ret = HitvManager.getInstance().excuteCommandSet(32789, lockMode, bCurrect ? 1 : 0);
        Log.i(TAG, "setPwdStatus, lockMode:" + lockMode + ", enable:" + bCurrect + retStatu(ret));
        return ret;
    }

    public boolean getPwdStatus(int lockMode) {
        int ret = HitvManager.getInstance().excuteCommandGet(32790, lockMode);
        Log.i(TAG, new StringBuilder().append("getPwdStatus, lockMode:").append(lockMode).append(", enable:")
              .append((1 == ret) ? true : false).toString());
        return (1 == ret) ? true : false;
    }

    public int setSrcLockEnable(int source, boolean bLock) {
        // Same layout as setLockEnable, but keyed by input source.
        int ret = HitvManager.getInstance().excuteCommandSet(32791, source, bLock ? 1 : 0);
        Log.i(TAG, "setSrcLockEnable, source:" + source + ", enable:" + bLock + retStatu(ret));
        return ret;
    }

    public boolean getSrcLockEnable(int source) {
        int ret = HitvManager.getInstance().excuteCommandGet(32792, source);
        Log.i(TAG, new StringBuilder().append("getSrcLockEnable, source:").append(source).append(", enable:")
              .append((1 == ret) ? true : false).toString());
        return (1 == ret) ? true : false;
    }

    public int setParentLock(int system, ArrayList<Integer> list) {
        // The request is the command code, then system, then each list entry in order, with no
        // count written. For example, system 2 and list [5, 7] send the ints 32793, 2, 5, 7. An
        // empty list sends just the code and system. A null list throws at list.size().
        final Parcel reqData = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        reqData.writeInt(32793);
        reqData.writeInt(system);
        int lenght = list.size();
        for (int i = 0; i < lenght; i++) {
            reqData.writeInt(list.get(i));
            // Each entry is logged before the call, so the log shows what was sent even if invoke
            // fails.
            Log.i(TAG, "list[" + i + "]:" + String.valueOf(list.get(i)));
        }
        int ret = HitvManager.getInstance().invoke(reqData, reply);
        Log.i(TAG, "setParentLock" + retStatu(ret));
        reqData.recycle();
        reply.recycle();
        return ret;
    }

    public ArrayList<Integer> getParentLock(int system) {
        // Reads ints until the reply is used up, so the list length follows the reply size. Each
        // readInt consumes four bytes, so a 12-byte reply gives three entries and an empty reply
        // gives an empty list.
        ArrayList<Integer> parentLock = new ArrayList<Integer>();
        // i only indexes the element just added, for the log line.
        int i = 0;
        final Parcel reqData = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        reqData.writeInt(32794);
        reqData.writeInt(system);
        int ret = HitvManager.getInstance().invoke(reqData, reply);
        // dataAvail counts the bytes left after the current read position, so the loop ends once
        // every int has been consumed.
        while (reply.dataAvail() != 0) {
            parentLock.add(reply.readInt());
            Log.i(TAG, "parentLock[" + i + "]:" + String.valueOf(parentLock.get(i)));
            i++;
        }
        reqData.recycle();
        reply.recycle();
        // ret is logged after recycling but does not affect the returned list.
        Log.i(TAG, "getParentLock" + retStatu(ret));
        return parentLock;
    }

    public int setParentUnRating(boolean bLimit) {
        int ret = HitvManager.getInstance().excuteCommandSet(32795, bLimit ? 1 : 0);
        Log.i(TAG, "setParentUnRating, Limit:" + bLimit + retStatu(ret));
        return ret;
    }

    public boolean getParentUnRating() {
        int ret = HitvManager.getInstance().excuteCommandGet(32796);
        Log.i(TAG, new StringBuilder().append("getParentUnRating, enable:").append((1 == ret) ? true : false).toString());
        return (1 == ret) ? true : false;
    }
    
    public int restorePic() {
        // restorePic, restoreAud and restoreSys each send a single command code with no arguments
        // and return the native status.
        int ret = HitvManager.getInstance().excuteCommandSet(32797);
        Log.i(TAG, "restorePic" + retStatu(ret));
        return ret;
    }
    
    public int restoreAud() {
        int ret = HitvManager.getInstance().excuteCommandSet(32798);
        Log.i(TAG, "restoreAud" + retStatu(ret));
        return ret;
    }
    
    public int restoreSys() {
        int ret = HitvManager.getInstance().excuteCommandSet(32799);
        Log.i(TAG, "restoreSys" + retStatu(ret));
        return ret;
    }
    
      public int setEepromData(int addr,int value) {
        // The address goes first and the value second. No bounds are checked here.
        int ret = HitvManager.getInstance().excuteCommandSet(32800, addr, value);
        Log.i(TAG, "setEepromData, addr:" + addr + ", data:" + value + retStatu(ret));
        return ret;
    }
      public int getEepromData(int addr) {

	  // The raw value is returned, so a caller cannot tell stored data apart from a native error
	  // code.
	  int ret = HitvManager.getInstance().excuteCommandGet(32801, addr);
	  Log.i(TAG, "getEepromData, addr:" + addr + ", data:" + ret);
	  return ret;
   }
    
     public boolean isCapabilitySupport(int capability) {

        // Only an exact 1 counts as supported.
        int ret = HitvManager.getInstance().excuteCommandGet(32805, capability);
        Log.i(TAG, "isCapabilitySupport, capability:" + capability + ", enable:" + ((1 == ret) ? true : false));

        return (1 == ret) ? true : false;
   }
  

        public boolean getWOLStatus() {

            // Like the other getters, only an exact 1 reads as enabled.
            int ret = HitvManager.getInstance().excuteCommandGet(32810);
            Log.i(TAG, "getWOLStatus, enable:" + ((1 == ret) ? true : false));
            return (1 == ret) ? true : false;
        }

        public boolean setWOLStatus(boolean value) {
    
            int ret = 0;

            // Unlike the setters above, this method returns true only when the native call yields
            // 1. It does not use 0 as the success value, and ret is not logged.
            ret = HitvManager.getInstance().excuteCommandSet(32809, value?1:0);
            Log.i(TAG, "setWOLStatus, value:" + value);
        
            return (1 == ret) ? true : false;
        }
        
        public int getWOLMode() {
    
            int ret = 0;

            // The raw mode value is returned and logged.
            ret = HitvManager.getInstance().excuteCommandGet(32812);
            Log.i(TAG, "getWOLMode, ret:" + ret);
        
            return ret;
        }

        public boolean setWOLMode(int value) {
    
            int ret = 0;

            // Same return rule as setWOLStatus: true only when the native call yields 1.
            ret = HitvManager.getInstance().excuteCommandSet(32811,value);
            Log.i(TAG, "setWOLMode, value:" + value);
        
            return (1 == ret) ? true : false;
        }

        // value=0: ts; value=4: u710; other values do nothing and return false
        public  boolean  setTouchState(int value,boolean state){
          
            // Starting at -1 makes any value other than 0 or 4 fall through the default case and
            // return false.
            int ret = -1;
            switch (value) {
            case 0:
                 if (state) {
                     // The command word is written to the proc file first, then the file is read
                     // back. Both results are ORed together, so any nonzero status makes the
                     // method return false. For example, 0 | 1 = 1.
                     ret = HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("echo Enable > /proc/zmsg_proc");
                     ret |= HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("cat /proc/zmsg_proc");
                 } else {
                     ret = HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("echo Disable > /proc/zmsg_proc");
                     ret |= HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("cat /proc/zmsg_proc");
                 }
                 break;
            case 4:
                 if (state) {
                     // Same sequence as case 0, but with the words that start or stop USB data.
                     ret = HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("echo Start_Usb_Data > /proc/zmsg_proc");
                     ret |= HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("cat /proc/zmsg_proc");
                 } else {
                     ret = HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("echo Stop_Usb_Data > /proc/zmsg_proc");
                     ret |= HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("cat /proc/zmsg_proc");
                 }
                 break;
            default:
                 break;
            }
            return ret == 0;
        }


        /**
         * Writes Status to the proc file, copies the file's output into /data/status and makes it
         * world-readable, then parses it with _getTouchStatus. The shell results are ignored, so a
         * failed step shows up only as a stale or missing status file.
         */
        public  boolean getTouchState(int value){
              if ( value == 0 ) {
                  HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("echo Status > /proc/zmsg_proc");
                  // Because the status file is written here and read later in _getTouchStatus,
                  // these shell steps must run before parsing.
                  HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("cat /proc/zmsg_proc > /data/status");
                  HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("su");
                  HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("chmod 666 /data/status");

                  // status "1" means ts is disabled
                  return (_getTouchStatus() == 1) ? false : true;
              }
              
              // u710
              if ( value == 0x04 ) {
                  HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("echo Status > /proc/zmsg_proc");
                  HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("cat /proc/zmsg_proc > /data/status");
                  HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("su");
                  HitvManager.getInstance().getCusEx().cus_set_extra_shellexcute("chmod 666 /data/status");
                           
                  // status "1" or "2" means usb data is disabled
                  int mTouchStatus = _getTouchStatus();
                  // For value 4 a status of 1 or 2 reads as disabled. For value 0 only 1 does, so
                  // a status of 2 returns true there.
                  return ( mTouchStatus!=1 && mTouchStatus !=2 ) ? true : false ;
                  
              }
              // Any value other than 0 or 4 returns false without touching the proc file.
              return false;
        }
   
        /**
         * Only the first line of /data/status is read. "1" is checked before "2", so a line
         * containing both digits yields 1.
         */
        public int _getTouchStatus(){
           
            try {
                BufferedReader bfr = new BufferedReader(new FileReader("/data/status"));
                String line = bfr.readLine();
                bfr.close();
                Log.d(TAG, "bufferRead: " + line);

                // returns 1 or 2 when the status line contains that digit, otherwise 0
                if ( line != null && line.contains("1") ) {
                    return 1;
                } else if ( line != null && line.contains("2") ) {
                    return 2;
                }
         } catch (IOException e) {
              // A missing or unreadable file is logged here and falls through to 0, the same
              // result as an empty file (null line) or a line with neither digit.
              e.printStackTrace();
         }
          return 0;
        }
    
        // value==0: switch to Android; value==1: switch to OPS
        public boolean setUSBSource(int value) {
            // mRet starts true and each failed step clears it. Later steps still run, so all three
            // routings are attempted even after one fails.
            boolean mRet = true;
            // A null CusEx makes cases 0 and 1 return false without routing anything.
            CusEx mCusEx = HitvManager.getInstance().getCusEx();
            switch (value) {
            case 0:
                if (mCusEx != null) {
                    // Each routing call signals success with 0. Any other value is logged and
                    // counted as a failure.
                    if (mCusEx.cus_set_usb_camera_to_android() != 0) {
                        Log.d(TAG, "error!!! cus_set_usb_camera_to_android");
                        mRet = false;
                    }
                    if (mCusEx.cus_set_ext_usb_to_android() != 0) {
                        Log.d(TAG, "error!!! cus_set_ext_usb_to_android");
                        mRet = false;
                    }
                    if (mCusEx.cus_set_usb_tp_to_extend() != 0) {
                        Log.d(TAG, "error!!! cus_set_usb_tp_to_extend");
                        mRet = false;
                    }
                } else {
                    mRet = false;
                }
                break;
            case 1:
                if (mCusEx != null) {
                    // These three calls mirror case 0 but point the camera, external USB and touch
                    // panel at OPS.
                    if (mCusEx.cus_set_usb_camera_to_ops() != 0) {
                        Log.d(TAG, "error!!! cus_set_usb_camera_to_ops");
                        mRet = false;
                    }
                    if (mCusEx.cus_set_ext_usb_to_ops() != 0) {
                        Log.d(TAG, "error!!! cus_set_ext_usb_to_ops");
                        mRet = false;
                    }
                    if (mCusEx.cus_set_usb_tp_to_ops() != 0) {
                        Log.d(TAG, "error!!! cus_set_usb_tp_to_ops");
                        mRet = false;
                    }
                } else {
                    mRet = false;
                }
                break;
            default:
                // Any value other than 0 or 1 is rejected with a warning and changes nothing.
                mRet = false;
                Log.d(TAG, "warning!!! setUSBSource,value:" + value);
                break;
            }
            return mRet;
        }

        public int getUSBSource() {
            // Both levels default to 0, so a null CusEx reports 0.
            int mUsb30_0_Level = 0;
            int mUsb20_0_Level = 0;
            CusEx mCusEx = HitvManager.getInstance().getCusEx();
            if (mCusEx != null) {
                // The two GPIO readings decide the result. Both 0 gives 0, both 1 gives 1, and a
                // mixed pair or any other value gives 2.
                mUsb30_0_Level = mCusEx.cus_get_gpio_value(8, 2);
                mUsb20_0_Level = mCusEx.cus_get_gpio_value(7, 7);
            }
            if(mUsb20_0_Level == 0 && mUsb30_0_Level==0)
                return 0;
            else if(mUsb20_0_Level == 1 && mUsb30_0_Level==1)
                return 1;
            else return 2;
        }

        // Derived from the OPS detect and power status lines; -1 when neither case matches
        public int getPCState() {
            int mPowerStatus = 0;
            // The detect line defaults to 1, so a null CusEx matches neither branch and returns
            // -1.
            int mDetStatus = 1;
            CusEx mCusEx = HitvManager.getInstance().getCusEx();
            
            if (mCusEx != null) {
                // Detect must be 0 for a known state. Power 0 then gives 3 and power 1 gives 0.
                // For example, detect 0 with power 1 returns 0, and detect 1 returns -1 whatever
                // the power value.
                mPowerStatus = mCusEx.cus_get_ops_power_status();
                mDetStatus = mCusEx.cus_get_ops_det_status();
            }
            if(mDetStatus == 0 && mPowerStatus == 0)
                return 3;
            else if(mDetStatus == 0 && mPowerStatus == 1)
                return 0;
            else return -1;
        }
}
