/*
 * Base for NetManager implementations whose networkHole returns null unless a subclass overrides
 * it.
 */
package com.weldenor.media.net;

import com.weldenor.raknetbase.NetManager;

public abstract class NetManagerBase implements NetManager {

    @Override
    public String networkHole(String ip, int port) {
        return null;
    }
}
