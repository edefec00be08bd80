package com.ralmetec.coolermaster;

public class StorageUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Converts a byte count to the largest unit in which it is at least 1, e.g. 1536 gives 1.5 KB.
     */
    public static BienChung convertContain(long bytes) {
        float value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BienChung(value, UNITS[unit]);
    }
}
