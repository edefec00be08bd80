/*
 * Robolectric tests of the fast-charge screen, the boost run that ends on Ac_FastCharge_Finish,
 * and the rocket animation. They also cover Service_SacPin's charging notification and its
 * full-charge timing. The time to full is TOTAL_TIME times the missing percent over 100, less the
 * saved time once KIEM_TRA_SAC_NHANH_DC_BAT_HAY_CHUA is false.
 */
package com.ralmetec.coolermaster.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.Button;

import com.ralmetec.coolermaster.Host;
import com.ralmetec.coolermaster.R;
import com.ralmetec.coolermaster.RocketCooler;
import com.ralmetec.coolermaster.Service_SacPin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    /**
     * Each test starts at 40 % and 31.2℃ on an AC charger, with frames held.
     */
    @Before
    public void device() {
        Host.pauseFrames();
        Host.memory(4096L << 20, 1536L << 20);
        Host.battery(40, 312, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
    }

    @Test
    public void showsTheTimeToFullLessTheSavedTimeOnceABoostHasRun() {
        Host.prefs().edit().putInt("TOTAL_TIME", 20000).commit();
        View screen = Host.openFromDrawer(R.id.it_fast_charge);
        // 20000 s for a full charge times the 60 % still missing is 12000 s, shown as 3 h 20 min.
        assertEquals("3", Host.text(screen, R.id.txtHour));
        assertEquals("20", Host.text(screen, R.id.txtMinute));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgFast).getVisibility());
        assertEquals("Fast Charge", ((Button) screen.findViewById(R.id.btnFastcharger)).getText().toString());

        // false marks a boost as done: 12000 s less the 1800 s saved is 10200 s, or 2 h 50 min,
        // and the button reads "Fast Charging".
        Host.prefs().edit().putBoolean("KIEM_TRA_SAC_NHANH_DC_BAT_HAY_CHUA", false).putInt("THOI_GIAN_SAC_GIAM_DUOC", 1800).commit();
        screen = Host.openFromDrawer(R.id.it_fast_charge);
        assertEquals("2", Host.text(screen, R.id.txtHour));
        assertEquals("50", Host.text(screen, R.id.txtMinute));
        assertEquals("Fast Charging", ((Button) screen.findViewById(R.id.btnFastcharger)).getText().toString());
        // 1000 s left at 95 %, less the 1800 s saved, shows no time rather than a negative one.
        Host.battery(95, 312, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("0", Host.text(screen, R.id.txtHour));
        assertEquals("0", Host.text(screen, R.id.txtMinute));
        // Even after a boost, the button opens Ac_FastCharger again.
        screen.findViewById(R.id.btnFastcharger).performClick();
        assertEquals(Ac_FastCharger.class.getName(), Host.startedClass((Activity) screen.getContext()));
    }

    @Test
    public void theBoostRunEndsOnTheFinishThatSavesTimeByBandAndStartsTheService() throws Exception {
        Host.install("com.example.mail", "Mail", 4096);
        Host.registerScanService();
        Ac_FastCharger boost = Robolectric.setupActivity(Ac_FastCharger.class);
        // The boost screen runs until it finishes itself, and the activity it starts next must be
        // the finish screen.
        Host.idleUntil(boost::isFinishing);
        Intent next = shadowOf(boost).getNextStartedActivity();
        assertEquals(Ac_FastCharge_Finish.class.getName(), next.getComponent().getClassName());

        // The level is stored as 60 % before the finish screen is built, and the saving picked for
        // it must lie between 618 and 1337 s.
        Host.prefs().edit().putInt("BATTERY_CURRENT", 60).commit();
        // Drains the services started so far, so the last check sees only what the finish screen
        // starts.
        while (shadowOf(Host.app()).getNextStartedService() != null) {
            // the scan service's binding is no start of Service_SacPin
        }
        Ac_FastCharge_Finish finish = Robolectric.buildActivity(Ac_FastCharge_Finish.class, next).setup().get();
        int saved = Host.prefs().getInt("THOI_GIAN_SAC_GIAM_DUOC", 0);
        assertTrue(saved >= 618 && saved <= 1337);
        // The minutes field shows whole minutes: 900 s shows "15".
        assertEquals(String.valueOf(saved / 60), Host.text(finish.getWindow().getDecorView(), R.id.txtMinute));
        assertEquals(false, Host.prefs().getBoolean("KIEM_TRA_SAC_NHANH_DC_BAT_HAY_CHUA", true));
        assertEquals(Service_SacPin.class.getName(), shadowOf(finish).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theRocketPlaysAndOpensTheFastChargeFinish() {
        RocketCooler rocket = Robolectric.setupActivity(RocketCooler.class);
        // Frames held by the setup are advanced here by 2000 ms, after which the rocket screen
        // must have opened the finish screen.
        Host.runFrames(2000);
        assertEquals(Ac_FastCharge_Finish.class.getName(), Host.startedClass(rocket));
    }

    @Test
    public void theChargingNotificationFollowsThePlugAndTheSetting() {
        Robolectric.buildService(Service_SacPin.class).create();
        Host.broadcast(Intent.ACTION_POWER_CONNECTED);
        // 16200 s to full at 40 % leaves 9720 s.
        assertEquals("40% 2 42", Host.notificationText(568).replaceAll("[^0-9% ]", "").replaceAll(" +", " ").trim());
        Host.prefs().edit().putBoolean("KIEM_TRA_SAC_NHANH_DC_BAT_HAY_CHUA", false).putInt("THOI_GIAN_SAC_GIAM_DUOC", 1800).commit();
        Host.battery(95, 312, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        // At 95 %, the remaining time less the 1800 s saved falls below zero and shows as 0 h 0
        // min.
        assertEquals("95% 0 0", Host.notificationText(568).replaceAll("[^0-9% ]", "").replaceAll(" +", " ").trim());
        Host.broadcast(Intent.ACTION_POWER_DISCONNECTED);
        // Unplugging removes notification 568.
        assertNull(Host.notificationText(568));

        // Clicking the fast-charge row in the settings turns the setting off, so the next plug
        // posts nothing.
        Host.openFromDrawer(R.id.it_setting).findViewById(R.id.lnFastCharger).performClick();
        Host.broadcast(Intent.ACTION_POWER_CONNECTED);
        assertNull(Host.notificationText(568));
    }

    @Test
    @Config(instrumentedPackages = "com.ralmetec.coolermaster.Service_SacPin") // reads the host's clock
    public void theFullChargeTimeIsMeasuredOverOnePercentWithTheChargerIn() {
        // The hour off the charger must not count; timing has to run from the change to 42 % to
        // the change to 43 %, 100 s apart, for the result to be near 10000.
        Robolectric.buildService(Service_SacPin.class).create();
        Host.battery(41, 312, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        Host.broadcast(Intent.ACTION_POWER_DISCONNECTED);
        Host.idleFor(3600 * 1000);
        Host.broadcast(Intent.ACTION_POWER_CONNECTED);
        Host.battery(41, 312, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        Host.battery(42, 312, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        Host.idleFor(100 * 1000);
        Host.battery(43, 312, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        // 100 s for one percent makes 10000 s for a full charge.
        assertEquals(10000, Host.prefs().getInt("TOTAL_TIME", 0), 100);
    }
}
