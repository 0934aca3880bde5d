/*
 * A single callback that receives an IMiddleWareAidlInterface instance on connection.
 */
package com.talrarex.sdk.client;

import xbh.platform.middleware.IMiddleWareAidlInterface;

public interface ServiceConnectListener {
    void onConnected(IMiddleWareAidlInterface sdkManager);
}
