/*
 * Robolectric tests of the battery-repair flow: its menu, the scan and repair runs of
 * RepairBattery drawn through CellView, and how CellView counts faulty cells. Before each test,
 * device() clears the static CellView.scanned flag and sets Tools.farDay, so every test starts
 * from the same static state. A run moves forward only as its cells are drawn. So the tests call
 * draw by hand on an offscreen canvas and idle the looper between draws.
 */
package com.ralmetec.coolermaster.BatteryRepair;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ralmetec.coolermaster.Host;
import com.ralmetec.coolermaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RepairTest {

    @Before
    public void device() {
        Host.pauseFrames();
        CellView.scanned = false;
        Tools.farDay = true;
    }

    /** Draws the cells as the screen would, until the run reaches 100 %. */
    private static void drawToTheEnd(RepairBattery screen) {
        // The loop stops at 2000 frames, so a run that stalls cannot hang the test. The last draw
        // renders the state reached at 100 %.
        CellView cells = screen.findViewById(R.id.cvBatteryCells);
        // A 10 × 10 bitmap is enough, because only the cells' state is checked, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 2000 && cells.percent < 100; frame++) {
            cells.draw(canvas);
            Host.idleFor(100);
        }
        cells.draw(canvas);
    }

    /** Opens the scan from the repair menu, as its button does. */
    private static RepairBattery openTheScan() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        menu.findViewById(R.id.btnOpenScanAct).performClick();
        // The intent started by the button is fed into buildActivity, so the scan gets the same
        // extras it would get from a real click.
        RepairBattery scan = Robolectric.buildActivity(RepairBattery.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        Host.idleFor(100);
        return scan;
    }

    @Test
    public void repairBeforeAnyScanAsksForTheScan() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        menu.findViewById(R.id.btnOpenRepairAct).performClick();
        // CellView.scanned is false, so asking for a repair only shows this toast.
        assertEquals("Scan the battery first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScanReachesTheEndAndTheRepairTurnsEveryCellGreenAndSavesTheTime() {
        RepairBattery scan = openTheScan();
        drawToTheEnd(scan);
        CellView cells = scan.findViewById(R.id.cvBatteryCells);
        assertEquals(100, cells.percent, 0);
        assertTrue(cells.listDetectedNode.length > 0);
        // At the end of the scan, the toast shows the health text followed by " State".
        assertEquals(Tools.batteryHealth + " State", ShadowToast.getTextOfLatestToast());

        scan.onBackPressed();
        // Going back from the scan starts the menu again; the menu is rebuilt from that intent so
        // the repair button now has a scan behind it.
        Intent back = shadowOf(scan).getNextStartedActivity();
        MainActivity found = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        found.findViewById(R.id.btnOpenRepairAct).performClick();
        RepairBattery fix = Robolectric.buildActivity(RepairBattery.class, shadowOf(found).getNextStartedActivity()).setup().get();
        Host.idleFor(100);
        drawToTheEnd(fix);
        CellView fixed = fix.findViewById(R.id.cvBatteryCells);
        // After the repair run, the state is SUCCESS and every detected cell is GREEN.
        assertEquals(fixed.SUCCESS, fixed.CellViewState);
        for (int cell : fixed.listDetectedNode) {
            assertEquals(fixed.GREEN, cell);
        }
        // The repair also stores a non-zero Time in the TimeSaver preferences.
        assertNotEquals(0, Host.app().getSharedPreferences("TimeSaver", Context.MODE_PRIVATE).getLong("Time", 0));

        found.onBackPressed();
        // Back from the menu goes to the app's main activity in the Activities package, not back
        // into repair.
        assertEquals(com.ralmetec.coolermaster.Activities.MainActivity.class.getName(), Host.startedClass(found));
    }

    @Test
    public void extraRedrawsDoNotSpeedTheScanUp() {
        RepairBattery scan = openTheScan();
        CellView cells = scan.findViewById(R.id.cvBatteryCells);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Five draws and one 100 ms idle advance currentCount by exactly one, so the count follows
        // the clock and not the number of redraws.
        int before = cells.currentCount;
        for (int i = 0; i < 5; i++) {
            cells.draw(canvas);
        }
        Host.idleFor(100);
        assertEquals(before + 1, cells.currentCount);
    }

    /**
     * Scans 300 cells one count at a time with a Random seeded with 7, so the same health text
     * always yields the same number of wrong cells.
     */
    private static int faultsFound(String health) {
        Tools.SetContext(Host.app());
        Tools.batteryHealth = health;
        CellView cells = new CellView(Host.app());
        cells.initListDetectedNode(300);
        cells.random = new Random(7);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        for (int count = 1; count <= 300; count++) {
            cells.currentCount = count;
            cells.Scan(canvas, 3, 100);
        }
        return cells.wrongCells;
    }

    @Test
    public void theScanUsesTheGoodRateForAGoodHealthTextWhereverItComesFrom() {
        // new String gives an equal text in a separate object; an equal count shows the health is
        // compared by content.
        int good = faultsFound(new String("Good"));
        assertEquals(good, faultsFound("Good"));
        // With the same seed, Overheat must produce more faults than Good.
        assertTrue(good < faultsFound("Overheat"));
    }
}
