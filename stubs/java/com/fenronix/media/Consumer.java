// Stand-in for the vendor media layer's received stream (com.fenronix.media, not available).
package com.fenronix.media;

public interface Consumer extends IContent {
    Object getContentAppData();

    void pause(Object appData);
}
