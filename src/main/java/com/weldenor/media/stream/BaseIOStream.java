/*
 * Common base of the stream classes; getInfo() returns null unless a subclass overrides it.
 */
package com.weldenor.media.stream;

import com.weldenor.media.info.StreamInfo;

public abstract class BaseIOStream {
    public StreamInfo getInfo(long timeStep){
        return null;
    }
}
