package com.android.app.event.action;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.android.app.event.EventProcessor;
import com.android.custom.util.LocationHelper;

/**
 * 获取位置信息，回传 umsapp://data/location {x,y,adCode}
 */
public class ActionGetLocation extends BaseAction {

    public ActionGetLocation(String actionString, Context context) {
        super(actionString, context);
    }

    @Override
    public void render() {
        // The callback is set before startLocation so that a result arriving at once is not
        // missed.
        LocationHelper.getInstance().setOnLocationCallback(new LocationHelper.OnLocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                // x is the longitude and y the latitude.
                errMsg.put("x", location.getLongitude());
                errMsg.put("y", location.getLatitude());
                errMsg.put("adCode", location.getAdCode());
                EventProcessor.getInstance().addAction("umsapp://data/location", errMsg, mContext);
            }

            @Override
            public void onLocationFailed(int code, String msg) {
                // Only the message is forwarded; the failure code is dropped.
                errMsgFail.put("errmsg", msg);
                EventProcessor.getInstance().addAction("umsapp://data/location", errMsgFail, mContext);
            }
        });
        LocationHelper.getInstance().startLocation();
    }
}
