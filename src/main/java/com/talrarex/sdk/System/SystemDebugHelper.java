/*
 * Every query answers with a fixed default and keeps nothing from the Context: zero for CPU,
 * memory and free storage, null for the task list and SurfaceFlinger text, and false for
 * enableADB.
 */
package com.talrarex.sdk.System;

import android.content.Context;

import java.util.List;

public class SystemDebugHelper {
    public SystemDebugHelper(Context context) {
    }

    public int getCPUUsage() {
        return 0;

    }

    public float getMemoryUsage() {
        return 0;
    }

    public List<String> getTopTasks() {
        return null;
    }

    public float getFreeStorageCapacity() {
        return 0;
    }

    public String getSurfaceFlinger() {
        return null;
    }

    public boolean enableADB(boolean enableTCPIPMode) {
        return false;
    }
}
