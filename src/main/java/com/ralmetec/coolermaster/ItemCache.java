/*
 * Immutable record of one app's package name, label, icon and cache size in bytes, all set once in
 * the constructor.
 */
package com.ralmetec.coolermaster;

import android.graphics.drawable.Drawable;

/**
 * One app whose cache folder holds bytes, as found by ServiceScanCache.
 */
public class ItemCache {
    /**
     * cleanCache uses the package name to find the app's cache folder again.
     */
    private String packageName;
    private String applicationName;
    private Drawable applicationIcon;
    /**
     * ServiceScanCache only creates items whose size is above 0.
     */
    private long cacheSize;

    public ItemCache(String packageName, String applicationName, Drawable applicationIcon, long cacheSize) {
        this.packageName = packageName;
        this.applicationName = applicationName;
        this.applicationIcon = applicationIcon;
        this.cacheSize = cacheSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public Drawable getApplicationIcon() {
        return applicationIcon;
    }

    public long getCacheSize() {
        return cacheSize;
    }
}
