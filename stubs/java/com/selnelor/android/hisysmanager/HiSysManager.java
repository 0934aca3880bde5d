// Stand-in for the vendor system-manager API (com.selnelor.android.hisysmanager.HiSysManager) of the TV box ROM.
package com.selnelor.android.hisysmanager;

import java.io.File;

public class HiSysManager {

    /** Starts a system upgrade from the package on the given mount point: 0 if update.zip is there, -1 otherwise. */
    public int upgrade(String mountPoint) {
        return new File(mountPoint, "update.zip").isFile() ? 0 : -1;
    }
}
