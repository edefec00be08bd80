/*
 * Reads available and total memory. Each call asks ActivityManager for a fresh MemoryInfo, so the
 * two figures come from separate readings.
 */
package com.ralmetec.coolermaster;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device memory figures in bytes, from ActivityManager.MemoryInfo.
 */
public class GetInfoROM {

    public static long getAvailMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    /**
     * Fills a new MemoryInfo through the system service; no state is kept between calls.
     */
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }
}
