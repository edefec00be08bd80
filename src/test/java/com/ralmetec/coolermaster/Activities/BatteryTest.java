/*
 * Robolectric tests of the battery info and settings screens and of ServicePin. Each test drives a
 * device through Host: battery broadcasts with level, temperature in tenths of a degree, plug and
 * status, plus preference writes, posted notifications and clock advances. The tests check what
 * the screens show and which preferences and notifications the service writes. They also check
 * when the shared player and vibrator in BienChung start and stop.
 */
package com.ralmetec.coolermaster.Activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.view.View;
import android.widget.CheckBox;

import com.ralmetec.coolermaster.BienChung;
import com.ralmetec.coolermaster.Host;
import com.ralmetec.coolermaster.R;
import com.ralmetec.coolermaster.ServicePin;
import com.ralmetec.coolermaster.StopAlarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

    /**
     * Runs before each test. It sets up a device with 4096 MiB of memory and 1536 MiB free
     * (shifting left by 20 turns MiB into bytes) and holds frames. It also clears the static
     * player and vibrator, since statics can keep values from an earlier test.
     */
    @Before
    public void device() {
        Host.pauseFrames();
        Host.memory(4096L << 20, 1536L << 20);
        BienChung.mediaPlayer = null;
        BienChung.vibrator = null;
    }

    /**
     * Checks the screen against a broadcast of 87 % at 32.5℃ on USB. A second broadcast to the
     * open screen must update it without reopening.
     */
    @Test
    public void batteryInfoShowsTheBroadcastAndTheChargingRowOnlyWhenPlugged() {
        Host.battery(87, 325, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        View screen = Host.openFromDrawer(R.id.it_battery_info);
        assertEquals("4.1V", Host.text(screen, R.id.txtVol));
        assertEquals("32.5\u2103", Host.text(screen, R.id.txtTemp));
        assertEquals("Good", Host.text(screen, R.id.txtHealth));
        assertEquals("Li-ion", Host.text(screen, R.id.txtTechBat));
        assertEquals("Charging", Host.text(screen, R.id.txtStatus));
        assertEquals("USB", Host.text(screen, R.id.txtChargingMethod));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lnChargingMethod).getVisibility());
        int capacity = Integer.parseInt(Host.text(screen, R.id.txtBatCapacityCurent).replace(" mAh", ""));
        // Current capacity is the full capacity times the level over 100, in integer division: a
        // screen showing 3000 mAh must show 2610 mAh.
        assertEquals(capacity * 87 / 100 + " mAh", Host.text(screen, R.id.txtCapacityCurent));

        // Plug 0 means no charger, so the charging-method row hides.
        Host.battery(87, 325, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(View.GONE, screen.findViewById(R.id.lnChargingMethod).getVisibility());
        assertEquals("Discharging", Host.text(screen, R.id.txtStatus));
    }

    /**
     * Drives the settings screen by clicking rows and checks both the stored preferences and the
     * checkboxes.
     */
    @Test
    public void aSettingsRowFlipsItsValueAndCheckboxAndBatteryInfoOffRemovesItsNotification() {
        Host.battery(50, 300, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Wi-Fi auto-off starts false. The battery info setting is left unset, so its checkbox
        // shows the default of on.
        Host.prefs().edit().putBoolean("SETTING_TAT_WIFI_TU_DONG", false).commit();
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification under 345, the battery info notification, must be removed when that
        // setting is turned off.
        manager.notify(345, new Notification());
        View screen = Host.openFromDrawer(R.id.it_setting);
        assertTrue(((CheckBox) screen.findViewById(R.id.cbUser)).isChecked());

        // Clicking the row, not the checkbox, flips both the stored value and the box.
        screen.findViewById(R.id.lnWifi).performClick();
        assertTrue(Host.prefs().getBoolean("SETTING_TAT_WIFI_TU_DONG", false));
        assertTrue(((CheckBox) screen.findViewById(R.id.cbWifi)).isChecked());

        screen.findViewById(R.id.lnNotiuser).performClick();
        assertFalse(Host.prefs().getBoolean("SETTING_NOTIFY_BATTERY_INFO", true));
        assertFalse(((CheckBox) screen.findViewById(R.id.cbUser)).isChecked());
        assertNull(shadowOf(manager).getNotification(345));
    }

    /**
     * Covers the heat warning, the cooler's effect on the shown temperature, and the reset after
     * its timer.
     */
    @Test
    public void servicePinWarnsAboveTwentyThreeDegreesUnlessTheCoolerIsInForce() {
        // 240 is 24.0℃, above 23, so warning 123 appears and the text is saved under NHIET_DO_.
        Host.battery(50, 240, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Robolectric.buildService(ServicePin.class).create();
        Host.idle();
        assertEquals("24.0\u2103", Host.prefs().getString("NHIET_DO_", ""));
        assertTrue(Host.notificationText(123).contains("24.0\u2103"));
        // At exactly 23.0℃ the warning is withdrawn, so the limit is strictly above 23.
        Host.battery(50, 230, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertNull(Host.notificationText(123));

        // With the cooler in force and a stored drop of 30 (3.0℃), a reading of 30.0℃ shows as
        // 27.0℃ and raises no warning, though 27 is above 23.
        Host.prefs().edit().putString("ENABLE_PHONE_COOLER", "ENABLE").putBoolean("DA_GIAM_NHIET_ROI", false)
                .putInt("NHIET_DO_GIAM_DUOC", 30).commit();
        Host.battery(50, 300, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertNull(Host.notificationText(123));
        assertEquals("27.0\u2103", Host.prefs().getString("NHIET_DO_", ""));
        Host.idleFor(13 * 60 * 1000);
        // The default "x" tells a stored empty string apart from a missing key: the reset writes
        // "" rather than removing the key.
        assertEquals("", Host.prefs().getString("ENABLE_PHONE_COOLER", "x"));
        assertTrue(Host.prefs().getBoolean("DA_GIAM_NHIET_ROI", false));
    }

    /**
     * TOTAL_TIME holds the seconds for a full battery: 36000 s at 50 % leaves 18000 s, shown as "5
     * h 0 min" after the level in notification 345.
     */
    @Test
    public void servicePinPostsTheUsageTimeAtThePercent() {
        Host.prefs().edit().putInt("TOTAL_TIME", 36000).commit();
        Host.battery(50, 300, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Robolectric.buildService(ServicePin.class).create();
        Host.idle();
        assertEquals(50, Host.prefs().getInt("BATTERY_CURRENT", 0));
        String text = Host.notificationText(345);
        assertTrue(text, text.startsWith("50% 5 h 0 min"));
    }

    /**
     * The hour on the charger and the drop to 50 % just after unplugging come before the timed
     * span, which runs from 50 % to 49 %. Counting the hour would put the result far above 10000.
     */
    @Test
    @Config(instrumentedPackages = "com.ralmetec.coolermaster.ServicePin") // reads the host's clock
    public void servicePinMeasuresTheUsageTimeOverOnePercentOffTheCharger() {
        Host.battery(50, 300, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Robolectric.buildService(ServicePin.class).create();
        Host.battery(49, 300, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Host.broadcast(Intent.ACTION_POWER_CONNECTED);
        Host.idleFor(3600 * 1000);
        Host.battery(51, 300, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        Host.broadcast(Intent.ACTION_POWER_DISCONNECTED);
        Host.battery(50, 300, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Host.idleFor(100 * 1000);
        Host.battery(49, 300, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // 100 s for one percent makes 10000 s for a full battery.
        assertEquals(10000, Host.prefs().getInt("TOTAL_TIME", 0), 100);
    }

    @Test
    public void servicePinSoundsTheFullBatteryAlarmOnceEachChargeWhenItIsOn() {
        // Registers both raw sounds with Host before the service plays them.
        Host.media(R.raw.baopinday);
        Host.media(R.raw.baotrom);
        Host.battery(100, 300, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL);
        Robolectric.buildService(ServicePin.class).create();
        Host.idle();
        assertNotNull(Host.notificationText(234));
        assertTrue(BienChung.mediaPlayer.isPlaying());
        // A repeat of -1 means the vibration pattern plays once.
        assertEquals(-1, shadowOf(BienChung.vibrator).getRepeat());

        // The sound ends, the charger is pulled, and the next full charge sounds again.
        Host.idleFor(1000);
        Host.broadcast(Intent.ACTION_POWER_DISCONNECTED);
        // Unplugging clears both static fields.
        assertNull(BienChung.mediaPlayer);
        assertNull(BienChung.vibrator);
        // A second full reading after the unplug sounds again, so the once-per-charge mark resets
        // with the unplug.
        Host.battery(100, 300, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL);
        assertTrue(BienChung.mediaPlayer.isPlaying());
        assertTrue(shadowOf(BienChung.vibrator).isVibrating());

        // With the anti-theft alarm on, the ended sound gives way to the alarm.
        Host.idleFor(1000);
        Host.prefs().edit().putBoolean("SETTING_ANTI_THEFT_ALARM", true).commit();
        Host.broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertTrue(BienChung.mediaPlayer.isPlaying());
        assertNotNull(shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(456));

        // Opening the main screen stops both and removes full-battery notification 234.
        Robolectric.setupActivity(MainActivity.class);
        assertNull(BienChung.mediaPlayer);
        assertNull(BienChung.vibrator);
        assertNull(Host.notificationText(234));
    }

    /**
     * Checks Wi-Fi auto-off at a low level and the anti-theft alarm on unplugging.
     */
    @Test
    public void servicePinTurnsWifiOffAtFifteenAndSoundsTheAntiTheftAlarmOnUnplugging() {
        Host.media(R.raw.baotrom);
        WifiManager wifi = (WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        Host.prefs().edit().putBoolean("SETTING_TAT_WIFI_TU_DONG", true).putBoolean("SETTING_ANTI_THEFT_ALARM", true).commit();
        // At 15 % with auto-off on, Wi-Fi goes off when the service handles the first broadcast,
        // even on a charger.
        Host.battery(15, 300, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        Robolectric.buildService(ServicePin.class).create();
        Host.idle();
        assertFalse(wifi.isWifiEnabled());

        Host.broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertNotNull(shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(456));
        assertTrue(BienChung.mediaPlayer.isPlaying());
        // The anti-theft alarm plays sound only: the vibrator stays null, and StopAlarm is started
        // from the application context.
        assertNull(BienChung.vibrator);
        assertEquals(StopAlarm.class.getName(), Host.startedClass(Host.app()));
    }
}
