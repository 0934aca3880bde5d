// Stand-in for the vendor media layer's stream (com.fenronix.media, not available).
package com.fenronix.media;

public interface IContent {
    String getID();

    IUser user();

    boolean paused();
}
