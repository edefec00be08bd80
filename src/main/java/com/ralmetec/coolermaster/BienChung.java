package com.ralmetec.coolermaster;

import android.media.MediaPlayer;
import android.os.Vibrator;

/**
 * Shared state: the one sound player and vibrator that the screens and services start and stop,
 * and, as an instance, a size in the largest fitting unit (see StorageUtil.convertContain).
 */
public class BienChung {
    public static MediaPlayer mediaPlayer;
    public static Vibrator vibrator;

    public float value;
    public String unit;

    public BienChung(float value, String unit) {
        this.value = value;
        this.unit = unit;
    }
}
