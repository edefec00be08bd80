package com.ralmetec.coolermaster;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmetec.coolermaster.Activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: the device's memory, battery broadcasts, installed apps and
 * the registration of the bound scan service.
 */
public class Host {

    /**
     * Frames run only as the clock is moved on, since the screens' spinning images restart their
     * animations for ever.
     */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Lets MediaPlayer.create open the raw sound. */
    public static void media(int rawId) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ralmetec.coolermaster/" + rawId),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The texts of a posted notification's custom view, joined with spaces. */
    public static String notificationText(int id) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        if (notification == null) {
            return null;
        }
        View view = notification.contentView.apply(app(), new FrameLayout(app()));
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Launches the app's main activity and picks a drawer item; returns the screen it shows. */
    public static View openFromDrawer(int itemId) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        select(main, itemId);
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** Picks a drawer item of the app's main activity. */
    public static void select(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idleFor(100);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The class of the next activity that the given context started. */
    public static String startedClass(ContextWrapper context) {
        return shadowOf(context).getNextStartedActivity().getComponent().getClassName();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences("SHAREPRE", Context.MODE_PRIVATE);
    }

    public static void memory(long total, long avail) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = avail;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /** Sends a sticky battery broadcast; temperature in tenths of a degree. */
    public static void battery(int level, int temperature, int plugged, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        intent.putExtra(BatteryManager.EXTRA_VOLTAGE, 4123);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        app().sendStickyBroadcast(intent);
        idleFor(20);
    }

    public static void broadcast(String action) {
        app().sendBroadcast(new Intent(action));
        idleFor(20);
    }

    /** Installs an app; a positive cacheBytes puts a file of that size in its external cache. */
    public static void install(String packageName, String label, long cacheBytes) throws IOException {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(packageInfo);
        if (cacheBytes > 0) {
            cacheFile(packageName).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(cacheFile(packageName))) {
                out.write(new byte[(int) cacheBytes]);
            }
        }
    }

    public static File cacheFile(String packageName) {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache/data.bin");
    }

    /** Lets bindService reach a real ServiceScanCache. */
    public static void registerScanService() {
        ServiceScanCache service = Robolectric.buildService(ServiceScanCache.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), ServiceScanCache.class), service.onBind(null));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Moves the clock on frame by frame: with frames paused, each step runs one frame of the view
     * animations.
     */
    public static void runFrames(long millis) {
        for (long time = 0; time < millis; time += 16) {
            idleFor(16);
        }
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads post; the clock
     * moves on so that frames lift the layout barriers that hold posted work back.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idleFor(20);
        }
    }
}
