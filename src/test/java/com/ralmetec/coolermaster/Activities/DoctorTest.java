/*
 * Robolectric tests of Battery Doctor. They cover the drawer screen's memory and battery figures,
 * its quick toggles for wifi, data, torch and brightness, the scan activity that lists apps with
 * cache and cleans them, and the finish screen that records the time gained. device() fixes 4000
 * MiB of memory with 1000 MiB free and a battery at 31.2 °C, so each figure has one exact expected
 * string. Host.openFromDrawer launches a new main activity on every call. The torch test relies on
 * this to check state kept in Fm_Doctor's static fields across two screens.
 */
package com.ralmetec.coolermaster.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralmetec.coolermaster.AdapterCache;
import com.ralmetec.coolermaster.BatteryRepair.Tools;
import com.ralmetec.coolermaster.HoloCircularProgressBar;
import com.ralmetec.coolermaster.Host;
import com.ralmetec.coolermaster.R;
import com.ralmetec.coolermaster.ServicePin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorTest {

    @Before
    public void device() {
        Host.pauseFrames();
        // Round figures keep the used share exact: (4000 − 1000) / 4000 = 75.0 %.
        Host.memory(4000L << 20, 1000L << 20);
        Host.battery(76, 312, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    /**
     * Icons are compared by the drawable resource they were created from, not by their pixels.
     */
    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fillsTheRamAndBatteryFiguresFromTheDevice() {
        View screen = Host.openFromDrawer(R.id.it_battery_doctor);
        assertEquals("75.0", Host.text(screen, R.id.txtRamPercent));
        // The memory figures are shown in MiB: 1000 free and 4000 in total.
        assertEquals("1000", Host.text(screen, R.id.txtRamAvariable));
        assertEquals("4000", Host.text(screen, R.id.txtRamTotal));
        assertEquals("31.2\u2103", Host.text(screen, R.id.txtTemperature));
        // Host.battery sends BATTERY_HEALTH_GOOD; once the screen has read it, Tools.batteryHealth
        // holds Good.
        assertEquals("Good", Tools.batteryHealth);
    }

    @Test
    public void wifiToggleChangesTheSettingAndTheIconAndDataOpensTheSystemSettings() {
        WifiManager wifi = (WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE);
        // Wifi is turned on before the screen opens, so the icon starts as wifi_on.
        wifi.setWifiEnabled(true);
        View screen = Host.openFromDrawer(R.id.it_battery_doctor);
        assertEquals(R.drawable.wifi_on, icon(screen, R.id.imgWifi));
        // One click must change both the system setting and the icon.
        screen.findViewById(R.id.lnWifi).performClick();
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_off, icon(screen, R.id.imgWifi));

        // The data icon is read before the click, because the data row must only open the system
        // settings and leave its icon alone.
        int dataIcon = icon(screen, R.id.imgData);
        screen.findViewById(R.id.lnData).performClick();
        Intent started = shadowOf((Activity) screen.getContext()).getNextStartedActivity();
        // If nothing was started, the null makes the assertion fail cleanly instead of throwing.
        assertEquals(Settings.ACTION_SETTINGS, started == null ? null : started.getAction());
        assertEquals(dataIcon, icon(screen, R.id.imgData));
    }

    @Test
    public void theTorchTurnsOffFromANewScreenAndFreesTheCamera() {
        // The static torch state is reset, so the test starts with the torch off and no camera
        // held.
        Fm_Doctor.camera = null;
        Fm_Doctor.isFlashOn = false;
        Host.openFromDrawer(R.id.it_battery_doctor).findViewById(R.id.lnFlash).performClick();
        assertTrue(Fm_Doctor.isFlashOn);
        // The camera is kept in a local, so its shadow can still be checked for release after the
        // second screen turns the torch off.
        Camera camera = Fm_Doctor.camera;
        assertTrue(shadowOf(camera).isPreviewing());

        // This is a new activity and fragment, so turning the torch off can only rely on the
        // static fields set by the first screen.
        View screen = Host.openFromDrawer(R.id.it_battery_doctor);
        screen.findViewById(R.id.lnFlash).performClick();
        assertFalse(Fm_Doctor.isFlashOn);
        assertEquals(R.drawable.flash_off, icon(screen, R.id.imgFlash));
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void brightnessToggleLeavesAutoForTenPercent() {
        // Brightness starts in automatic mode, so the icon starts as sang_auto.
        Settings.System.putInt(Host.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        View screen = Host.openFromDrawer(R.id.it_battery_doctor);
        assertEquals(R.drawable.sang_auto, icon(screen, R.id.imgBright));
        screen.findViewById(R.id.lnBright).performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(Host.app().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        // Ten percent of the 0–255 range is 25.5, so the expected value is 26.
        assertEquals(26, Settings.System.getInt(Host.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(R.drawable.sang10, icon(screen, R.id.imgBright));
    }

    @Test
    public void optimizeOpensTheScanAfterItsBounce() {
        View screen = Host.openFromDrawer(R.id.it_battery_doctor);
        screen.findViewById(R.id.btnOptimize).performClick();
        // The scan starts only after the bounce animation; frames are paused, so 1000 ms of them
        // must run before the start can show.
        Host.runFrames(1000);
        assertEquals(Ac_Doctor.class.getName(), Host.startedClass((Activity) screen.getContext()));
    }

    @Test
    public void scanListsTheAppsWithCacheAndCleanDeletesItThenFinishes() throws Exception {
        Host.install("com.example.mail", "Mail", 1536);
        Host.install("com.example.maps", "Maps", 2048);
        // Host.install writes no file for 0 bytes, so Notes has no cache and only two rows are
        // expected.
        Host.install("com.example.notes", "Notes", 0);
        Host.registerScanService();
        Ac_Doctor activity = Robolectric.setupActivity(Ac_Doctor.class);
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter appears only once the scan results have arrived, so the wait needs both a
        // non-null adapter and at least one row.
        Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        AdapterCache adapter = (AdapterCache) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            // Holders are created and bound by hand, which reads each row's text without any
            // layout.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder((AdapterCache.ViewHolder) row, i);
            rows.append(Host.text(row.itemView, R.id.txtName)).append(' ').append(Host.text(row.itemView, R.id.txtSize)).append(';');
        }
        // Sizes are shown in KB to two decimals: 1536 / 1024 = 1.50 and 2048 / 1024 = 2.00. The
        // check uses contains, so the row order does not matter.
        assertTrue(rows.toString(), rows.toString().contains("Mail 1.50 KB;"));
        assertTrue(rows.toString(), rows.toString().contains("Maps 2.00 KB;"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clear_button).getVisibility());

        activity.findViewById(R.id.clear_button).performClick();
        // Clean deletes both files; the wait covers deletion that ends after the click returns.
        Host.idleUntil(() -> !Host.cacheFile("com.example.maps").exists() && !Host.cacheFile("com.example.mail").exists());
        assertFalse(Host.cacheFile("com.example.mail").exists());
        assertFalse(Host.cacheFile("com.example.maps").exists());
        // The finish starts only after 2000 ms of frames.
        Host.runFrames(2000);
        assertEquals(Ac_Doctor_Finish.class.getName(), Host.startedClass(activity));
    }

    @Test
    public void leavingTheScanStopsItsProgressRing() {
        Host.registerScanService();
        ActivityController<Ac_Doctor> controller = Robolectric.buildActivity(Ac_Doctor.class).setup();
        HoloCircularProgressBar ring = controller.get().findViewById(R.id.holoCircularProgressBar);
        // After teardown, further frames must not move the ring's progress.
        controller.pause().stop().destroy();
        float progress = ring.getProgress();
        Host.runFrames(1000);
        assertEquals(progress, ring.getProgress(), 0);
    }

    @Test
    public void anEmptyScanGoesStraightToTheFinish() throws Exception {
        // With no apps installed the scan finds nothing, and it must go straight to
        // Ac_Doctor_Finish.
        Host.registerScanService();
        Ac_Doctor activity = Robolectric.setupActivity(Ac_Doctor.class);
        Host.idleUntil(activity::isFinishing);
        assertEquals(Ac_Doctor_Finish.class.getName(), Host.startedClass(activity));
    }

    @Test
    public void finishStoresTheTimeGainedStartsServicePinAndDoneGoesHome() {
        // The finish reads BATTERY_CURRENT, and 85 is stored here before it starts.
        Host.prefs().edit().putInt("BATTERY_CURRENT", 85).commit();
        Ac_Doctor_Finish activity = Robolectric.setupActivity(Ac_Doctor_Finish.class);
        int gained = Host.prefs().getInt("TIME_TANG_LEN", 0);
        // The seconds it stores must lie within these bounds.
        assertTrue(gained >= 10842 && gained <= 12921);
        assertTrue(Host.prefs().getBoolean("DATANGTHOIGIANROI", false));
        // The seconds are split into whole hours and the minutes left over, e.g. 11000 gives 3 and
        // 11000 % 3600 / 60 = 3.
        assertEquals(String.valueOf(gained / 3600), Host.text(activity.getWindow().getDecorView(), R.id.txtHour));
        assertEquals(String.valueOf(gained % 3600 / 60), Host.text(activity.getWindow().getDecorView(), R.id.txtMinute));
        Intent service = shadowOf(activity).getNextStartedService();
        assertNotNull(service);
        assertEquals(ServicePin.class.getName(), service.getComponent().getClassName());
        activity.findViewById(R.id.btnHoanThanh).performClick();
        assertEquals(MainActivity.class.getName(), Host.startedClass(activity));

        Host.prefs().edit().remove("BATTERY_CURRENT").commit();
        // With BATTERY_CURRENT removed, the screen shows total minutes, gained / 60, and hides
        // both hour views.
        View lowest = Robolectric.setupActivity(Ac_Doctor_Finish.class).getWindow().getDecorView();
        gained = Host.prefs().getInt("TIME_TANG_LEN", 0);
        assertEquals(String.valueOf(gained / 60), Host.text(lowest, R.id.txtMinute));
        assertEquals(View.GONE, lowest.findViewById(R.id.txtHour).getVisibility());
        assertEquals(View.GONE, lowest.findViewById(R.id.txtHourt).getVisibility());
    }
}
