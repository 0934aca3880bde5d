/*
 * Detects the hardware variant and answers is-queries from static state. init checks marker files;
 * for the 3798 family it also reads a hardware id through WeldenorJni, then stores the outcome in
 * PLATFORM and isHiSi3978. Each query except isTV and getUiMode runs init first while PLATFORM is
 * still PLATFORM_UNKNOWN. Those two forward to BrowserApplication's UI mode instead.
 */
package com.weldenor.browser.platform;

import android.os.Build;

import com.weldenor.browser.BrowserApplication;
import com.weldenor.media.log.MLog;
import com.weldenor.sdk.Weldenor;
import com.weldenor.sdk.WeldenorJni;

import java.io.File;

public class Platform {

    private static final String TAG = "Platform";
    private static final int PLATFORM_ANDROID = 0;
    private static final int PLATFORM_TS2000 = 1;
    private static final int PLATFORM_TS1500_WHD = 2;
    private static final int PLATFORM_TS3000 = 3;
    private static final int PLATFORM_TS1500 = 4;
    private static final int PLATFORM_TS4000 = 5;
    private static final int PLATFORM_TS2000_X3 = 6;
    private static final int PLATFORM_TS2000_CANON = 7;
    private static final int PLATFORM_TS2000_X10_B = 8;
    private static final int PLATFORM_UNKNOWN = -1;
    private static final int PLATFORM_LangGuo = 100;
    /**
     * Stays PLATFORM_UNKNOWN until init runs, and each init path assigns a known value, so later
     * queries skip init.
     */
    private static int PLATFORM = PLATFORM_UNKNOWN;


    /**
     * True for every 3798-family variant, including TS3000, TS1500, TS4000 and the TS2000
     * subtypes.
     */
    private static boolean isHiSi3978 = false;

    private static void init(){

        isHiSi3978 = new File("/system/bin/hitryservice").exists();
        if(isHiSi3978){
            // Family default, kept when the hwid read is skipped or matches no case.
            PLATFORM = PLATFORM_TS2000;

            // -1 marks an unknown version; a null or unparsable string leaves -1, and the hwid
            // read still happens.
            int osv = -1;
            try{
                String osvstr = Weldenor.getISystem().getOSVersion();
                if(osvstr != null) {
                    osv = Integer.parseInt(osvstr);
                } else {
                    MLog.e(TAG,"getOSVersion null");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Only a known version below 128755 skips the hwid read, e.g. 128000 returns here,
            // while 130000 or an unknown version goes on.
            if(osv != -1 && osv < 128755) {
                // hwid not support
                MLog.e(TAG,"hwid not support");
                return;
            }
            int hwid = WeldenorJni._getHwidProductType();
            MLog.d(TAG,"hwid="+Integer.toHexString(hwid));
            switch(hwid){
                case 0x06000C00: // TS3000
                    PLATFORM = PLATFORM_TS3000;
                    MLog.d(TAG,"Platform=TS3000");
                    break;
                case 0x06000600: // TS1500
                    PLATFORM = PLATFORM_TS1500;
                    MLog.d(TAG,"Platform=TS1500");
                    break;
                case 0x06000500: // TS4000
                    PLATFORM = PLATFORM_TS4000;
                    MLog.d(TAG,"Platform=TS4000");
                    break;
                case 0x06000406:
                    PLATFORM = PLATFORM_TS2000_X3;
                    MLog.d(TAG,"Platform=TS2000_X3");
                    break;
                case 0x06000407:
                    PLATFORM = PLATFORM_TS2000_CANON;
                    MLog.d(TAG,"Platform=TS2000_canon");
                    break;
                // Both ids map to the same X10_B variant.
                case 0x06000400:
                case 0x06000401:
                    PLATFORM = PLATFORM_TS2000_X10_B;
                    MLog.d(TAG,"Platform=TS2000_X10_B");
                    break;
                default:
                    MLog.d(TAG,"Platform=TS2000");
                    break;
            }
        }else{
            // The marker file is checked before the device name, so it wins if both apply.
            boolean isTS1500WHD = new File("/system/vendor/start_sonia.sh").exists();
            if(isTS1500WHD){
                PLATFORM = PLATFORM_TS1500_WHD;
            } else{
                if("XBHV811".equals(Build.DEVICE)){
                    PLATFORM = PLATFORM_LangGuo;
                } else {
                    PLATFORM = PLATFORM_ANDROID;
                }
            }
        }
    }

    public static boolean isHISI3798(){
        if(PLATFORM == PLATFORM_UNKNOWN){
            init();
        }
        // Returns the family flag rather than comparing PLATFORM, so it is true for all 3798
        // variants, while isTS2000 is true only for the generic one.
        return isHiSi3978;
    }

    public static boolean isTS2000(){
        if(PLATFORM == PLATFORM_UNKNOWN){
            init();
        }
        return PLATFORM == PLATFORM_TS2000;
    }

    public static boolean isTS3000(){
        if(PLATFORM == PLATFORM_UNKNOWN){
            init();
        }
        return PLATFORM == PLATFORM_TS3000;
    }

    public static boolean isTS1500(){
        if(PLATFORM == PLATFORM_UNKNOWN){
            init();
        }
        return PLATFORM == PLATFORM_TS1500;
    }

    public static boolean isTS4000(){
        if(PLATFORM == PLATFORM_UNKNOWN){
            init();
        }
        return PLATFORM == PLATFORM_TS4000;
    }

    public static boolean isTS1500WHD(){
        if(PLATFORM == PLATFORM_UNKNOWN){
            init();
        }
        return PLATFORM == PLATFORM_TS1500_WHD;
    }

    public static boolean isTS2000X3(){
        if(PLATFORM == PLATFORM_UNKNOWN){
            init();
        }
        return PLATFORM == PLATFORM_TS2000_X3;
    }

    public static boolean isTS2000CANON(){
        if(PLATFORM == PLATFORM_UNKNOWN){
            init();
        }
        return PLATFORM == PLATFORM_TS2000_CANON;
    }

    public static boolean isTS2000X10B() {
        if(PLATFORM == PLATFORM_UNKNOWN){
            init();
        }
        return PLATFORM == PLATFORM_TS2000_X10_B;
    }

    /**
     * Follows the app's UI mode rather than the detected hardware, and never calls init.
     */
    public static boolean isTV(){
        return BrowserApplication.isTVUiMode();
    }

    public static boolean isLangGuo(){
        if(PLATFORM == PLATFORM_UNKNOWN){
            init();
        }
        return PLATFORM == PLATFORM_LangGuo;
    }

    public static int getUiMode(){
        return BrowserApplication.getUiMode();
    }
}
