// Stand-in for the vendor media layer's conference user (com.fenronix.media, not available).
package com.fenronix.media;

import java.util.Collection;

public interface IUser {
    String getID();

    String getINickname();

    Collection<IContent> getContents();
}
