/*
 * Robolectric tests of the main activity's navigation drawer. They check which fragment and
 * toolbar title each item puts in place, which items start other activities or send share intents,
 * and how many battery receivers a screen keeps registered. launch() fixes memory and battery,
 * starts the activity and idles 100 ms, so the first fragment is in place before any test reads
 * it. screen() always reads whichever fragment currently fills the container.
 */
package com.ralmetec.coolermaster.Activities;

import android.content.Intent;
import android.os.BatteryManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.ralmetec.coolermaster.Host;
import com.ralmetec.coolermaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() {
        Host.pauseFrames();
        Host.memory(4096L << 20, 1536L << 20);
        Host.battery(76, 312, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        activity = Robolectric.setupActivity(MainActivity.class);
        // Idling runs the posted fragment transaction that shows the first screen.
        Host.idleFor(100);
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void select(int itemId) {
        Host.select(activity, itemId);
    }

    private CharSequence toolbarTitle() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle();
    }

    /**
     * Each call takes the next started activity off the queue, so calls must follow the order in
     * which intents were started. The activity must be a chooser, and the intent it wraps is
     * returned.
     */
    private Intent sharedIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void launchShowsBatteryDoctorAndTheDrawersEightItems() {
        assertTrue(screen() instanceof Fm_Doctor);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The drawer must hold exactly these eight items, in this order.
        int[] items = {R.id.it_battery_doctor, R.id.it_phone_cooler, R.id.it_fast_charge, R.id.it_battery_info,
                R.id.it_battery_repair, R.id.it_setting, R.id.it_share, R.id.it_more};
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], menu.getItem(i).getItemId());
        }
    }

    @Test
    public void drawerItemsPutTheirScreenAndTitleInPlace() {
        select(R.id.it_phone_cooler);
        assertTrue(screen() instanceof Fm_Cooler);
        assertEquals("Phone Cooler", toolbarTitle());
        select(R.id.it_fast_charge);
        assertTrue(screen() instanceof Fm_Charger);
        assertEquals("Fast Charge", toolbarTitle());
        select(R.id.it_battery_info);
        assertTrue(screen() instanceof Fm_BatInfo);
        assertEquals("Battery Info", toolbarTitle());
        select(R.id.it_setting);
        assertTrue(screen() instanceof Fm_Settings);
        assertEquals("Settings", toolbarTitle());
        select(R.id.it_battery_doctor);
        assertTrue(screen() instanceof Fm_Doctor);
        assertEquals("Battery Doctor", toolbarTitle());
    }

    private static int batteryReceivers() {
        // Counts the ACTION_BATTERY_CHANGED receivers registered on the application, across all
        // screens.
        return shadowOf(Host.app()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size();
    }

    @Test
    public void aScreenHoldsOneBatteryReceiverWhileItsViewLivesAndNoneAfter() {
        for (int item : new int[] {R.id.it_phone_cooler, R.id.it_fast_charge, R.id.it_battery_info}) {
            select(item);
            Fragment shown = screen();
            // Detaching and then attaching destroys and rebuilds the fragment's view. A count of
            // exactly 1 afterwards shows the old view's receiver was unregistered and the previous
            // screen's receiver is gone too.
            activity.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
            assertEquals(1, batteryReceivers());
        }
        // Settings keeps no receiver, so switching to it must drop the battery info screen's
        // receiver as well.
        select(R.id.it_setting);
        assertEquals(0, batteryReceivers());
    }

    @Test
    public void batteryRepairOpensItsOwnActivity() {
        select(R.id.it_battery_repair);
        // Battery repair starts the BatteryRepair package's own MainActivity, not a fragment.
        assertEquals(com.ralmetec.coolermaster.BatteryRepair.MainActivity.class.getName(), Host.startedClass(activity));
    }

    @Test
    public void shareMoreAndTheOptionsMenuSendTheirIntents() {
        select(R.id.it_share);
        Intent share = sharedIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with this app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.ralmetec.coolermaster"));
        select(R.id.it_more);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // The options menu's settings item shares as well, so a second chooser is expected.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(Intent.ACTION_SEND, sharedIntent().getAction());
    }
}
