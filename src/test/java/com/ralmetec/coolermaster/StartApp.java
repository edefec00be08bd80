/*
 * Sets memory, battery and screen timeout values before MainActivity is created from the launch
 * intent, so the activity sees them as it starts; the laid-out window is then drawn into a bitmap.
 */
package com.ralmetec.coolermaster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.ralmetec.coolermaster.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host here, as the launcher would: mvn test -Dtest=StartApp. Prints the
 * toolbar title and the drawer's items and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.pauseFrames();
        // Shifting by 20 turns megabytes into bytes: 4096 << 20 is 4,294,967,296, which needs the
        // long suffix to avoid int overflow, and 1536 << 20 is 1,610,612,736.
        Host.memory(4096L << 20, 1536L << 20);
        Host.battery(76, 312, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Settings.System.putInt(Host.app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        // The manifest must declare a launcher activity, or this intent is null.
        Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        // setup() takes the activity through create, start and resume and makes it visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Host.idleFor(100);

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Drawer: " + menu.getItem(i).getTitle());
        }
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this relies on the window having been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or the
        // stream fails to open.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
