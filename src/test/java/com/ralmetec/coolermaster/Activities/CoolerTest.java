/*
 * Robolectric tests of the phone-cooler flow: the drawer screen that lists launchable apps, the
 * cool-down activity that runs the bound cache scan, and the finish screen that records a
 * temperature drop. Before each test, device() fixes the device: frames paused, 4096 MiB of memory
 * with 1536 MiB free, a discharging battery at 31.2 °C and a registered raw sound. Tests that
 * reach the cool-down register the scan service first. They then drive the main looper with
 * Host.idleUntil, which waits for work that other threads post.
 */
package com.ralmetec.coolermaster.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.ralmetec.coolermaster.BienChung;
import com.ralmetec.coolermaster.Host;
import com.ralmetec.coolermaster.R;
import com.ralmetec.coolermaster.ServicePin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoolerTest {
    @Before
    public void device() {
        // With frames paused, the fan and other spinning images only advance when runFrames or
        // idleFor moves the clock, so their rotation can be checked.
        Host.pauseFrames();
        // Shifting by 20 turns MiB into bytes: 4096L << 20 is 4 294 967 296 bytes in total, and
        // 1536 MiB is free.
        Host.memory(4096L << 20, 1536L << 20);
        // The temperature is in tenths of a degree, so 312 is 31.2 °C; the finish test subtracts
        // the drop from this same 312.
        Host.battery(76, 312, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Registering the raw sound lets MediaPlayer.create open it, so the cool-down can reach a
        // playing player.
        Host.media(R.raw.quatquay);
        // The player is a shared static, so it is cleared here; the assertions that it ends up
        // null then start from a known state.
        BienChung.mediaPlayer = null;
    }

    /**
     * Makes the package manager answer the MAIN/LAUNCHER query with this package and label; the
     * activity name is derived, e.g. com.example.mail.Main.
     */
    private static void launchable(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    @Test
    public void listsTheLaunchableAppsInOrderAndARowOpensItsDetailsPage() {
        launchable("com.example.mail", "Mail");
        launchable("com.example.maps", "Maps");
        View screen = Host.openFromDrawer(R.id.it_phone_cooler);
        ListView list = screen.findViewById(R.id.softlist);
        List<String> rows = new ArrayList<String>();
        // Each row is built with a null convertView, so the text comes straight from the adapter
        // with no layout pass.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(Host.text(list.getAdapter().getView(i, null, list), R.id.txtName));
        }
        assertEquals(Arrays.asList("Mail", "Maps", "Battery Cooler"), rows);

        // Position 1 is Maps, so the settings intent must carry package:com.example.maps as its
        // data.
        list.performItemClick(null, 1, 1);
        Intent details = shadowOf((Activity) screen.getContext()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.maps", details.getDataString());
        // The start image must open Ac_CoolerDown.
        screen.findViewById(R.id.img_start).performClick();
        assertEquals(Ac_CoolerDown.class.getName(), Host.startedClass((Activity) screen.getContext()));
    }

    @Test
    public void coolDownWithCacheCleansItAndEndsOnTheCoolerFinish() throws Exception {
        // Mail gets a 4096-byte file in its external cache, which gives the cool-down something to
        // clean.
        Host.install("com.example.mail", "Mail", 4096);
        Host.registerScanService();
        Ac_CoolerDown activity = Robolectric.setupActivity(Ac_CoolerDown.class);
        // The first wait ends when the activity finishes, and the second when the file is gone,
        // since the deletion may still be pending when the finish starts.
        Host.idleUntil(activity::isFinishing);
        Host.idleUntil(() -> !Host.cacheFile("com.example.mail").exists());
        assertFalse(Host.cacheFile("com.example.mail").exists());
        // After a full run the shared player has been cleared.
        assertNull(BienChung.mediaPlayer);
        assertEquals(Ac_CoolerDown_Finish.class.getName(), Host.startedClass(activity));
    }

    @Test
    public void leavingCoolDownBeforeTheScanEndsStopsTheFanItsSoundAndTheBinding() {
        Host.registerScanService();
        ActivityController<Ac_CoolerDown> controller = Robolectric.buildActivity(Ac_CoolerDown.class).setup();
        View fan = controller.get().findViewById(R.id.centerImage);
        // The fan sound is already playing once setup returns.
        assertTrue(BienChung.mediaPlayer.isPlaying());
        // The activity is torn down completely before the scan has had time to end.
        controller.pause().stop().destroy();
        assertNull(BienChung.mediaPlayer);
        // Exactly one connection is unbound, which is the scan binding made by the activity.
        assertEquals(1, shadowOf(Host.app()).getUnboundServiceConnections().size());
        float rotation = fan.getRotation();
        // 500 ms of frames is 32 steps of 16 ms; an unchanged rotation shows the fan animation was
        // stopped.
        Host.runFrames(500);
        assertEquals(rotation, fan.getRotation(), 0);
    }

    @Test
    public void coolDownWithNothingToCleanEndsOnTheDoctorFinish() throws Exception {
        // Nothing is installed, so there is no cache, and the run must end on Ac_Doctor_Finish
        // instead of the cooler finish.
        Host.registerScanService();
        Ac_CoolerDown activity = Robolectric.setupActivity(Ac_CoolerDown.class);
        Host.idleUntil(activity::isFinishing);
        assertEquals(Ac_Doctor_Finish.class.getName(), Host.startedClass(activity));
    }

    @Test
    public void theFinishStoresTheDropThatTheCoolerAndInfoScreensShow() {
        Ac_CoolerDown_Finish finish = Robolectric.setupActivity(Ac_CoolerDown_Finish.class);
        // The drop is stored in tenths of a degree.
        int drop = Host.prefs().getInt("NHIET_DO_GIAM_DUOC", 0);
        // The default is true, so passing proves the finish wrote false.
        assertEquals(false, Host.prefs().getBoolean("DA_GIAM_NHIET_ROI", true));
        // The default is empty, so passing proves the finish stored a value.
        assertFalse(Host.prefs().getString("ENABLE_PHONE_COOLER", "").isEmpty());
        // The drop is shown with one decimal, e.g. 25 becomes 2.5℃.
        String dropShown = new DecimalFormat("0.0").format(drop * 0.1) + "\u2103";
        assertEquals(dropShown, Host.text(finish.getWindow().getDecorView(), R.id.txtTemperature));
        assertEquals(ServicePin.class.getName(), shadowOf(finish).getNextStartedService().getComponent().getClassName());

        // The cooler and info screens show the battery reading less the drop, e.g. (312 − 25) ×
        // 0.1 gives 28.7℃.
        String cooled = new DecimalFormat("0.0").format((312 - drop) * 0.1) + "\u2103";
        assertEquals(cooled, Host.text(Host.openFromDrawer(R.id.it_phone_cooler), R.id.tv_nhietdo));
        assertEquals(cooled, Host.text(Host.openFromDrawer(R.id.it_battery_info), R.id.txtTemp));
    }
}
