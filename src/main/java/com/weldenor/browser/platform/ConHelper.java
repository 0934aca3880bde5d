/*
 * Picks the device-specific IConference and MediaProxy implementations from the Platform queries.
 * Both factories test isHISI3798 first and fall back to the generic Android classes, so each board
 * gets a matching pair, e.g. a TS1500 gets Conference_HISI_3519A with
 * MediaProxy_MultiScreen_3519A.
 */
package com.weldenor.browser.platform;

import android.content.Context;

import com.weldenor.browser.device.MediaProxy;
import com.weldenor.browser.device.MediaProxy_HISI3798;
import com.weldenor.browser.device.MediaProxy_MultiScreen;
import com.weldenor.browser.device.MediaProxy_MultiScreen_3519A;
import com.weldenor.browser.device.MediaProxy_TS1500_WHD;
import com.weldenor.browser.device.MediaProxy_TV;
import com.weldenor.browser.device.MediaProxy_TV_LG;
import com.weldenor.browser.module.Camera;
import com.weldenor.media.device.Conference_Android;
import com.weldenor.media.device.Conference_HISI;
import com.weldenor.media.device.Conference_HISI_3519A;
import com.weldenor.media.device.Conference_LG;
import com.weldenor.media.device.Conference_WHD;
import com.weldenor.media.device.IConference;
import com.weldenor.media.ui.HiStreamLayout;

public class ConHelper {

    public static IConference getIConferenceImpl(Context context){
        // Same as passing options 0.
        return getIConferenceImpl(context,0);
    }

    public static IConference getIConferenceImpl(Context context,int options){
        IConference mConference;
        //设备初始化
        if(Platform.isHISI3798()){
            // Platform reports TS1500 only when isHISI3798 is true, so it is tested inside this
            // branch.
            if(Platform.isTS1500()){
                mConference = new Conference_HISI_3519A(context, options);
            }else{
                mConference = new Conference_HISI(context, options);
            }
        }
        else if(Platform.isTS1500WHD()){
            // Reached only off the 3798 family, since Platform sets TS1500_WHD only in its
            // non-3798 branch.
            mConference = new Conference_WHD(context, options);
        }else{
            // Needs both the TV UI mode and the LangGuo device; either one alone gets
            // Conference_Android.
            if(Platform.isTV() && Platform.isLangGuo()){
                mConference = new Conference_LG(context, options);
            }else{
                mConference = new Conference_Android(context, options);
            }
        }
        return mConference;
    }

    public static MediaProxy getMediaProxyImpl(HiStreamLayout mStreamLayout, IConference mConference, Camera camera){
        MediaProxy mediaProxy;
        if(Platform.isHISI3798()){
            // TS3000 and TS4000 share one multi-screen proxy. The other 3798 variants apart from
            // TS1500 fall to MediaProxy_HISI3798.
            if(Platform.isTS3000() || Platform.isTS4000()){
                mediaProxy = new MediaProxy_MultiScreen(mStreamLayout,mConference, camera);
            }
            else if(Platform.isTS1500()){
                mediaProxy = new MediaProxy_MultiScreen_3519A(mStreamLayout,mConference, camera);
            }
            else{
                mediaProxy = new MediaProxy_HISI3798(mStreamLayout, mConference, camera);
            }
        }else{
            if(Platform.isTS1500WHD()){
                mediaProxy = new MediaProxy_TS1500_WHD(mStreamLayout, mConference, camera);
            }else{
                // Unlike getIConferenceImpl, a TV that is not LangGuo gets its own MediaProxy_TV.
                if(Platform.isTV()){
                    if(Platform.isLangGuo()){
                        mediaProxy = new MediaProxy_TV_LG(mStreamLayout, mConference, camera);
                    }else{
                        mediaProxy = new MediaProxy_TV(mStreamLayout, mConference, camera);
                    }
                }else{
                    mediaProxy = new MediaProxy(mStreamLayout, mConference, camera);
                }
            }
        }
        return mediaProxy;
    }
}
