/*
 * Runs as a started, sticky background service that turns battery and charger broadcasts into
 * stored values, notifications, sounds and vibration. One receiver handles every broadcast. On
 * each battery change it stores the temperature and charge percent, shows or clears the heat,
 * full-battery and usage-time notifications, and times one percent of drain to estimate
 * full-battery time. On unplugging it recomputes the usage notification and either raises the
 * anti-theft alarm or stops any sound and vibration; on plugging in it resets the drain timing.
 * State lives in the "SHAREPRE" preferences, which the receiver reopens on every broadcast and the
 * helpers and runnables reuse, and in the shared BienChung player and vibrator.
 */
package com.ralmetec.coolermaster;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import com.ralmetec.coolermaster.Activities.Ac_CoolerDown;
import com.ralmetec.coolermaster.Activities.Ac_Doctor;
import com.ralmetec.coolermaster.Activities.MainActivity;

import java.text.DecimalFormat;

public class ServicePin extends Service {
    String TAG = "appdev";
    /**
     * Estimated seconds for a full battery, 100 times the measured duration of one percent of
     * drain; also written to "TOTAL_TIME".
     */
    int total_time;
    /**
     * Epoch seconds at the first and second one-percent drops of the current measurement.
     */
    long time1, time2;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Charge snapshots for the drain measurement: pinlv1 is the level at its first broadcast,
     * pinlv3 the level one percent lower, and pinlv2 and pinlv4 the latest level compared against
     * them.
     */
    int pinlv1 = 0, pinlv2 = 0, pinlv3 = 0, pinlv4 = 0;
    /**
     * dem counts broadcasts since the last reset; dem1 and dem2 count broadcasts seen one percent
     * below pinlv1 and pinlv3, and only the first of each records anything.
     */
    int dem = 0, dem1 = 0, dem2 = 0;
    /**
     * mHandler carries the temperature and drain resets, mHandler1 the added-time reset; both are
     * emptied in onDestroy.
     */
    Handler mHandler = new Handler();
    Handler mHandler1 = new Handler();
    /**
     * Last formatted temperature, such as "35.2℃", shown in the usage notification; null until the
     * first battery change arrives.
     */
    String nhietdo;
    /**
     * Charge percent from the last battery change, reused when the charger is unplugged; 0 before
     * any.
     */
    int mCurrentPower;

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery state
        // at once.
        registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        // Dropping queued runnables keeps the resets from writing to preferences after the service
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        mHandler1.removeCallbacksAndMessages(null);
    }

    private WifiManager wifiManager = null;
    NotificationManager notificationManager;
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The preferences and editor are reopened on each broadcast, and tinhgio and the
            // runnables rely on them having been set here first.
            sharedPreferences = getSharedPreferences("SHAREPRE", MODE_PRIVATE);
            editor = sharedPreferences.edit();
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            int nhietdo_goc ;

            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 352 becomes "35.2℃" after
                // the 0.1 factor and the "0.0" pattern.
                nhietdo_goc = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                int nhietdo_giam;
                // When the flag is false, the amount stored under NHIET_DO_GIAM_DUOC, in the same
                // tenths, is subtracted before storing; for example 352 − 20 shows 33.2℃.
                if (sharedPreferences.getBoolean("DA_GIAM_NHIET_ROI", true)) {
                    nhietdo_giam = nhietdo_goc;
                    editor.putString("NHIET_DO_", decimalFormat.format(0.1 * nhietdo_giam) + "\u2103");
                    editor.commit();
                } else {
                    nhietdo_giam = nhietdo_goc - sharedPreferences.getInt("NHIET_DO_GIAM_DUOC", 0);
                    editor.putString("NHIET_DO_", decimalFormat.format(0.1 * nhietdo_giam) + "\u2103");
                    editor.commit();
                }
                // An empty ENABLE_PHONE_COOLER, the default, runs the heat check: above 230
                // tenths, that is over 23.0℃, notification 123 is shown or refreshed, otherwise it
                // is cancelled.
                if (sharedPreferences.getString("ENABLE_PHONE_COOLER", "").equalsIgnoreCase("")) {
                    if (nhietdo_giam > 230) {
                        canh_bao_nhiet_do(decimalFormat.format(0.1 * nhietdo_giam) + "\u2103");
                    } else {
                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(123);
                    }
                } else {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(123);
                    // Each battery change here queues another copy of runnable_nhietdo for 13
                    // minutes; the first to run removes the rest and restores the empty setting
                    // and the true flag.
                    mHandler.postDelayed(runnable_nhietdo, 13 * 60 * 1000);
                }


                // Integer percent of scale; for example level 45 of scale 50 gives 90.
                mCurrentPower = (level * 100) / scale;

                editor.putInt("BATTERY_CURRENT", mCurrentPower);
                editor.commit();
                // Battery changes keep arriving at 100%, so the null checks on the shared player
                // and vibrator make the sound, vibration and notification 234 start once, until
                // the unplug branch releases and nulls them.
                if (mCurrentPower == 100) {
                    if (sharedPreferences.getBoolean("SETTING_BAOPINDAY", true)) {

                        if (BienChung.mediaPlayer == null) {
                            BienChung.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.baopinday);
                            BienChung.mediaPlayer.setVolume(1, 1);
                            BienChung.mediaPlayer.setLooping(false);
                            BienChung.mediaPlayer.start();
                            canh_bao_PIn_day();
                        }
                        if (BienChung.vibrator == null) {
                            BienChung.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            // Starts at once and vibrates 1000 ms, once, like the sound it goes
                            // with.
                            long VIBRATE_PATTERN[] = {0, 1000, 500};
                            BienChung.vibrator.vibrate(VIBRATE_PATTERN, -1);
                        }
                    }
                }

                // Wi-Fi is switched off only when a broadcast reports exactly 15%, and only if the
                // setting is on.
                if(mCurrentPower == 15){
                    if (sharedPreferences.getBoolean("SETTING_TAT_WIFI_TU_DONG", false)){
                        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        wifiManager.setWifiEnabled(false);
                    }
                }
                nhietdo = decimalFormat.format(0.1 * nhietdo_giam) + "\u2103";

                // The first broadcast after a reset records the start level; the first broadcast
                // one percent below it stamps time1, and the first one percent below that stamps
                // time2. For example, if time1 is T and time2 is T + 600, TOTAL_TIME becomes 60000
                // s.
                dem++;
                if (dem == 1) {
                    pinlv1 = mCurrentPower;
                }
                pinlv2 = mCurrentPower;
                if ((pinlv1 - pinlv2) == 1) {
                    dem1 += 1;
                    if (dem1 == 1) {
                        // pinlv3 is set together with time1, so the second drop is timed from a
                        // whole-percent change rather than from an unknown point within the
                        // starting percent.
                        pinlv3 = mCurrentPower;
                        time1 = System.currentTimeMillis() / 1000;
                        editor.putLong("time1", time1);
                        editor.commit();
                    }
                }
                pinlv4 = mCurrentPower;
                if ((pinlv3 - pinlv4) == 1) {
                    dem2 += 1;
                    if (dem2 == 1) {
                        time2 = System.currentTimeMillis() / 1000;
                        editor.putLong("time2", time2);
                        editor.commit();
                        // Both stamps are read back from preferences; the difference in seconds
                        // times 100 extrapolates one percent to a full battery.
                        total_time = ((int) (sharedPreferences.getLong("time2", 0) - sharedPreferences.getLong("time1", 0))) * 100;
                        editor.putInt("TOTAL_TIME", total_time);
                        editor.commit();
                        // The reset a second later zeroes the counters and levels, so the next
                        // broadcast starts a fresh measurement with dem back at 0.
                        mHandler.postDelayed(runnable_thoigianpin, 1000);
                    }
                }


                // When KIEM_TRA_SAC_DUOC_CAM_HAY_KHONG is false, the default, the usage
                // notification is recomputed on every battery change; when true, notification 345
                // is cancelled instead.
                if(sharedPreferences.getBoolean("KIEM_TRA_SAC_DUOC_CAM_HAY_KHONG",false) == false){
                    tinhgio(mCurrentPower);
                }else {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(345);
                }


            }
            if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                // Uses mCurrentPower from the last battery change rather than reading this intent.
                tinhgio(mCurrentPower);
                if (sharedPreferences.getBoolean("SETTING_ANTI_THEFT_ALARM", false)) {
                    // A full-battery sound that has finished is freed and gives way to the alarm.
                    if (BienChung.mediaPlayer == null || !BienChung.mediaPlayer.isPlaying()) {
                        if (BienChung.mediaPlayer != null) BienChung.mediaPlayer.release();
                        BienChung.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.baotrom);
                        BienChung.mediaPlayer.setVolume(1, 1);
                        BienChung.mediaPlayer.setLooping(true);
                        BienChung.mediaPlayer.start();
                        if (sharedPreferences.getBoolean("SETTING_VIBRATE", false)) {
                            BienChung.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            long VIBRATE_PATTERN[] = {0, 1000, 500};
                            // Repeat index 0 loops the pattern until cancel is called, matching
                            // the looping alarm sound.
                            BienChung.vibrator.vibrate(VIBRATE_PATTERN, 0);
                        }
                        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                                .setSmallIcon(R.mipmap.icon)
                                .setContentTitle(context.getResources().getString(R.string.app_name))
                                .setContentText(context.getResources().getString(R.string.antitheft));
                        Intent intent1 = new Intent(context, StopAlarm.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                        // An ongoing notification cannot be swiped away by the user; tapping
                        // notification 456 opens StopAlarm.
                        builder.setOngoing(true);
                        builder.setContentIntent(pendingIntent);
                        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        notificationManager.notify(456, builder.build());

                        // StopAlarm is also started directly; FLAG_ACTIVITY_NEW_TASK is required
                        // because the receiver's context is not an activity.
                        Intent intent2 = new Intent(context, StopAlarm.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent2);
                    }

                } else {
                    // Also frees a player whose sound has finished, so the next alarm can start.
                    if (BienChung.mediaPlayer != null) {
                        BienChung.mediaPlayer.stop();
                        BienChung.mediaPlayer.release();
                        BienChung.mediaPlayer = null;
                    }
                    if (BienChung.vibrator != null) {
                        BienChung.vibrator.cancel();
                        BienChung.vibrator = null;
                    }
                    // Clears the full-battery notification 234 together with its sound.
                    try {
                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(234);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                // A drop being timed is dropped too, so charging time is not counted as usage.
                runnable_thoigianpin.run();
                try {
                    // Notification 345 with the usage estimate is removed when charging starts; a
                    // later battery change may show it again if its setting allows.
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(345);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    Runnable runnable_nhietdo = new Runnable() {
        @Override
        public void run() {
            // Restores the defaults that make the next battery change use the raw temperature and
            // run the heat check again.
            editor.putString("ENABLE_PHONE_COOLER", "");
            editor.commit();
            editor.putBoolean("DA_GIAM_NHIET_ROI", true);
            editor.commit();
            // Removing itself drops any copies still queued by later battery changes.
            mHandler.removeCallbacks(runnable_nhietdo);
        }
    };
    Runnable runnable_thoigianpin = new Runnable() {
        @Override
        public void run() {
            // Runs both after a completed measurement and directly on charger connect; zeroing dem
            // makes the next broadcast record a new start level.
            dem2 = 0;
            dem1 = 0;
            dem = 0;
            pinlv1 = 0;
            pinlv2 = 0;
            pinlv3 = 0;
            pinlv4 = 0;

            // Also cancels a reset still pending from the drain branch, so a direct run leaves
            // nothing queued.
            mHandler.removeCallbacks(runnable_thoigianpin);
        }
    };

    public void canh_bao_nhiet_do(String s_nhiet_do) {

        // Builds the heat notification from a custom layout; tapping its root view opens
        // Ac_CoolerDown over its declared parent activities. Reusing id 123 replaces the previous
        // one, so repeated calls update the shown temperature in place.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.noti_nhiet_do);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.fan)
                        .setContent(contentView);
        Intent resultIntent = new Intent(this, Ac_CoolerDown.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(Ac_CoolerDown.class);
        stackBuilder.addNextIntent(resultIntent);
        contentView.setOnClickPendingIntent(R.id.layout_noti, stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

        contentView.setTextViewText(R.id.tv_nhietdo, s_nhiet_do);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(123, builder.build());
    }

    public void canh_bao_PIn_day() {


        // Full-battery notification, id 234, opening MainActivity; the unplug branch cancels it
        // when no alarm is raised.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.noti_pin_day);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_battery_full)
                        .setContent(contentView);
        Intent resultIntent = new Intent(this, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        contentView.setOnClickPendingIntent(R.id.layout_noti, stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(234, builder.build());
    }

    public void ThoiGianSuDungPIN(String s_gio, String s_phut, String s_phantram, String s_nhietdo, int level) {

        // Usage-time notification, id 345, filled with hours, minutes, percent and temperature and
        // opening Ac_Doctor.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.noti_su_dung_pin);
        // The level argument sets the small icon's drawable level, so a level-list icon can follow
        // the charge percent.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.battery_level, level)
                        .setContent(contentView);
        // Auto-cancel removes the notification when it is tapped.
        builder.setAutoCancel(true);
        Intent resultIntent = new Intent(this, Ac_Doctor.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(Ac_Doctor.class);
        stackBuilder.addNextIntent(resultIntent);
        contentView.setOnClickPendingIntent(R.id.layout_noti, stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        contentView.setTextViewText(R.id.tv_gio, s_gio);
        contentView.setTextViewText(R.id.tv_phut, s_phut);
        contentView.setTextViewText(R.id.tv_phantram, s_phantram + "%");
        contentView.setTextViewText(R.id.tv_nhietdo, s_nhietdo);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(345, builder.build());
    }

    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            // Drops the extra time added to the estimate and clears the flag, so tinhgio falls
            // back to TOTAL_TIME alone.
            editor.putInt("TIME_TANG_LEN", 0);
            editor.commit();
            editor.putBoolean("DATANGTHOIGIANROI",false);
            editor.commit();
            // Removing itself discards copies queued by later tinhgio calls.
            mHandler.removeCallbacks(runnable1);


        }
    };

    void tinhgio(int mCurrentPower){
        // Estimates remaining seconds as the full-battery time scaled by the current percent,
        // stores hours and minutes, and posts them in notification 345; nothing happens when the
        // setting is off.
        if(sharedPreferences.getBoolean("SETTING_NOTIFY_BATTERY_INFO",true)){
            // With the added-time flag set, every call queues runnable1 for 240000 × 5 ms, that is
            // 20 minutes; the first to run removes the rest.
            if(sharedPreferences.getBoolean("DATANGTHOIGIANROI", false)){
                // For example, TOTAL_TIME 261000 at 50% gives 130500 s, which is 36 h plus 900 s,
                // so 36 h 15 min; TIME_TANG_LEN is added to the total before scaling.
                int time_left = ((sharedPreferences.getInt("TOTAL_TIME", 261000)) + (sharedPreferences.getInt("TIME_TANG_LEN",0))) * mCurrentPower / 100;
                int gio = time_left / 3600;
                int phut = (time_left % 3600) / 60;
                editor.putInt("GIO", gio);
                editor.commit();
                editor.putInt("PHUT", phut);
                editor.commit();

                ThoiGianSuDungPIN(String.valueOf(gio), String.valueOf(phut), String.valueOf(mCurrentPower),nhietdo,mCurrentPower);

                // after the delay, clear the added time and reset the flag
                mHandler1.postDelayed(runnable1, 240000 * 5);
            }else {
                // Without the flag, the stored total is scaled alone, or 261000 s before any
                // measurement has been stored.
                int total_time = sharedPreferences.getInt("TOTAL_TIME",261000);
                int time_left = total_time * mCurrentPower / 100;
                int gio = time_left / 3600;
                int phut = (time_left % 3600) / 60;

                editor.putInt("GIO", gio);
                editor.commit();
                editor.putInt("PHUT", phut);
                editor.commit();
                ThoiGianSuDungPIN(String.valueOf(gio), String.valueOf(phut), String.valueOf(mCurrentPower),nhietdo,mCurrentPower);
            }
        }
    }

    /**
     * Returning null means clients cannot bind; the service runs only when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * START_STICKY asks the system to recreate the service after it is killed, so onCreate
     * registers the receiver again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }


}
