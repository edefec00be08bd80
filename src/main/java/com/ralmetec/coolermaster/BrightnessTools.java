/*
 * Static wrappers over Settings.System and the window attributes. The get, is, start, stop and
 * save calls work on the stored device-wide settings. setBrightness changes only the given
 * activity's window and leaves the stored value as it is. Writing settings needs the app to hold
 * the permission to modify system settings.
 */
package com.ralmetec.coolermaster;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Reads and writes the screen brightness: the stored system setting (0 to 255) and its mode, and
 * the brightness of an activity's window.
 */
public class BrightnessTools {

    /**
     * Returns 0 when the setting cannot be found.
     */
    public static int getScreenBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static boolean isAutoBrightness(ContentResolver contentResolver) {
        // A missing mode counts as manual, so this is false unless the stored mode is the
        // automatic one.
        return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void startAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public static void stopAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Sets the window's brightness, given in percent.
     */
    public static void setBrightness(Activity activity, int percent) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Window brightness runs from 0 to 1, so 60 percent becomes 0.6 and 100 gives full
        // brightness.
        layoutParams.screenBrightness = percent / 100f;
        activity.getWindow().setAttributes(layoutParams);
    }

    public static void saveBrightness(ContentResolver contentResolver, int brightness) {
        // Takes the 0 to 255 scale of the stored setting, not percent.
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
    }
}
