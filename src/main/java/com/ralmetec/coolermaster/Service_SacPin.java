/*
 * Runs as a restartable background service that follows battery and charger broadcasts, keeps the
 * current battery percent, estimates a full-charge time from how long one percent takes, and shows
 * or removes a charging notification. Each battery-change broadcast updates the stored percent and
 * advances the one-percent timing counters. While the plugged-in flag in the "SHAREPRE"
 * preferences is true, it calls capnhatgio, which scales the stored full-charge time by the
 * percent still to charge. capnhatgio hands that to tinhgio, which splits it into hours and
 * minutes and posts them through noti_sacpin. Connect and disconnect broadcasts set or clear that
 * flag, and disconnect also removes the notification and resets the counters through runnable.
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
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.RemoteViews;

import com.ralmetec.coolermaster.Activities.Ac_FastCharger;

public class Service_SacPin extends Service {
    /**
     * Fetched again before each use. Id 568 is the notification posted by noti_sacpin and
     * cancelled on unplug or when the plugged-in flag is false.
     */
    NotificationManager notificationManager;
    /**
     * Last computed battery percent. It stays 0 until the first battery-change broadcast, so a
     * connect before that shows the full stored time.
     */
    int mCurrentPower;
    /**
     * Static and assigned only inside onReceive. tinhgio and capnhatgio read it, so they must not
     * run before the receiver has fired once.
     */
    public static SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Estimated seconds for a full charge: the measured duration of one percent times 100.
     */
    int total_time;
    /**
     * pinlv1 is the percent at the first broadcast after a reset and pinlv3 the percent one above
     * it, where timing starts. pinlv2 and pinlv4 hold the current percent for comparison.
     */
    int pinlv1 = 0, pinlv2 = 0, pinlv3 = 0, pinlv4 = 0;
    /**
     * Epoch seconds at the start and end of the timed one-percent step.
     */
    long time1, time2;
    /**
     * Broadcast counters: dem marks the first broadcast after a reset. dem1 and dem2 keep the
     * start and end stamps to one each, since the battery broadcast repeats at the same level.
     */
    int dem = 0, dem1 = 0, dem2 = 0;
    /**
     * Bound to the looper of the thread that creates the service and used only to post the delayed
     * reset.
     */
    Handler mHandler = new Handler();
    private WifiManager wifiManager = null;

    /**
     * Registers the receiver once for the service's lifetime. ACTION_BATTERY_CHANGED is a sticky
     * broadcast, so the current level arrives right after registration.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //Đăng ký BroadcastReceiver với IntentFilter
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, which runs onCreate
     * and registers the receiver again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Unregisters the receiver registered in onCreate. The two calls must stay paired, because
     * unregistering a receiver that is not registered throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //Hủy đăng ký BroadcastReceiver với IntentFilter
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Binding is not supported; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on the main thread for every registered action. The action checks are separate ifs, but
     * an intent carries one action, so at most one branch runs per broadcast.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Preferences and editor are fetched on each broadcast, which is also what first sets
            // the static field used by capnhatgio and tinhgio.
            sharedPreferences = getSharedPreferences("SHAREPRE", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            //Kiểm tra action đúng với mong đợi
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                //Chúng ta ép kiểu cho dung lượng pin hiện tại
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                //Dung lượng tối đa của pin
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                //Nhiệt độ
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                //Tính dung lượng pin còn lại
                mCurrentPower = (level * 100) / scale;
                // mCurrentPower comes from integer division, e.g. level 57 at scale 100 gives 57
                // and level 3 at scale 4 gives 75. It is written to BATTERY_CURRENT on every
                // broadcast, even when unchanged.
                editor.putInt("BATTERY_CURRENT", mCurrentPower);
                editor.commit();
                // Counts broadcasts since the last reset; only the first one fixes the baseline
                // percent.
                dem++;
                //Đếm và đo thời gian sạc đầy 1%
                if (dem == 1) {
                    pinlv1 = mCurrentPower;
                }
                pinlv2 = mCurrentPower;
                // A rise of one percent over the baseline starts the timed step. Later broadcasts
                // at that level still bump dem1, so only its first increment stamps time1.
                if (pinlv2 - pinlv1 == 1) {
                    dem1++;
                    if (dem1 == 1) {
                        pinlv3 = mCurrentPower;
                        time1 = System.currentTimeMillis() / 1000;
                    }
                }
                pinlv4 = mCurrentPower;
                // The next one-percent rise ends the step. Example: timing starts at 41% at second
                // 1000 and 42% arrives at second 1090, so 90 s per percent gives total_time 9000
                // s, about 2 h 30 min.
                if (pinlv4 - pinlv3 == 1) {
                    dem2++;
                    if (dem2 == 1) {
                        time2 = System.currentTimeMillis() / 1000;
                        // The long difference is cast to int before the multiplication by 100.
                        total_time = (int) (time2 - time1) * 100;
                        // The new estimate replaces any earlier TOTAL_TIME. The reset is posted 10
                        // s later, so the counters begin a fresh measurement from the level at
                        // that time.
                        editor.putInt("TOTAL_TIME", total_time);
                        editor.commit();
                        //gọi runnable sau 10s
                        mHandler.postDelayed(runnable, 10000);
                    }
                }

                //ktra được cắm hay chưa
                if (sharedPreferences.getBoolean("KIEM_TRA_SAC_DUOC_CAM_HAY_KHONG", false)) {
                    // With the plugged-in flag set, each battery broadcast redraws the
                    // notification using the latest percent.
                    capnhatgio(mCurrentPower);
                } else {
                    //Nếu không thì gỡ noti
                    try {
                        // Without the flag, any remaining charging notification is removed;
                        // cancelling an id that is not shown has no effect.
                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(568);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //Ngắt sạc
            if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                //gỡ noti
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Clearing the flag also stops later battery broadcasts from redrawing the
                // notification.
                notificationManager.cancel(568);
                editor.putBoolean("KIEM_TRA_SAC_DUOC_CAM_HAY_KHONG", false);
                editor.commit();
                // A percent being timed is dropped, so unplugged time is not counted as charging.
                runnable.run();
            }
            //Cắm sạc
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                // The flag is committed before capnhatgio because tinhgio reads it from
                // preferences. The last known percent is used so the notification appears without
                // waiting for the next battery broadcast.
                editor.putBoolean("KIEM_TRA_SAC_DUOC_CAM_HAY_KHONG", true);
                editor.commit();
                capnhatgio(mCurrentPower);
            }

        }
    };

    /**
     * Sets every counter, stamp and percent back to zero, so the next battery broadcast becomes a
     * new baseline; TOTAL_TIME is kept. removeCallbacks drops any pending delayed post of this
     * runnable, so a direct call on unplug also cancels a scheduled reset.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dem = 0;
            dem2 = 0;
            dem1 = 0;
            time1 = 0;
            time2 = 0;
            pinlv1 = 0;
            pinlv2 = 0;
            pinlv3 = 0;
            pinlv4 = 0;
            mHandler.removeCallbacks(runnable);
        }
    };


    /*_______________________________
     * Bắt đầu sự kiện noti sạc pin
     _______________________________*/
    public void noti_sacpin(String hour,String minute,String percent){
        //Khoi tao custom noti
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.noti_sac_pin);
        //Tu Custom noti in ra Noti
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_usb)
                .setContent(views);
        builder.setAutoCancel(true);

        //Khi có sự kiện mở noti sổ xuống thì chuyển tới activity này
        Intent intent = new Intent(this, Ac_FastCharger.class);
        // The back stack comes from the parent declared for Ac_FastCharger. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent across redraws instead of creating new
        // ones.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(Ac_FastCharger.class);
        stackBuilder.addNextIntent(intent);
        views.setOnClickPendingIntent(R.id.layout_noti, stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

        //Bêu thị giờ  phút
        //Giờ
        views.setTextViewText(R.id.tv_gio, hour);
        //phút
        views.setTextViewText(R.id.tv_phut, minute);
        //phần trăm pin
        views.setTextViewText(R.id.tv_phantram, percent+"%");

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Always posts under id 568, so each call replaces the previous charging notification
        // rather than adding another. The receiver cancels this same id.
        notificationManager.notify(568,builder.build());
    }
    /*_______________________________
     * Hết sự kiện noti sạc pin
    _______________________________*/


    //sự kiện tính giờ
    public void tinhgio(int time) {
        // time is the remaining charge time in seconds. Nothing is shown unless the fast-charge
        // setting (default true) and the plugged-in flag (default false) are both true.
        Log.i("tinhgio", time + "");
        //Cho phep hien thi thoi gian sac
        if (sharedPreferences.getBoolean("SETTING_SAC_NHANH", true) && sharedPreferences.getBoolean("KIEM_TRA_SAC_DUOC_CAM_HAY_KHONG",false)) {
            //vẽ noti
            //Sạc nhanh được bật rồi thì lấy giá trị này hiện lên ngay. Ko trừ thời gian
            if (sharedPreferences.getBoolean("KIEM_TRA_SAC_NHANH_DC_BAT_HAY_CHUA", true)) {
                // Example: 9000 s gives 2 h (9000/3600) and 30 min (1800/60); leftover seconds
                // under a minute are dropped.
                long giay = time;
                int gio = (int) giay / 3600;
                int phut = (int) (giay % 3600) / 60;
                //noti
                noti_sacpin(String.valueOf(gio),String.valueOf(phut),String.valueOf(mCurrentPower));
            }
            //Sạc nhanh chưa bật. Thời gian này sẽ bị trừ đi 1 số phút. Cần suy nghĩ
            else {
                // When fast charge is off, the stored reduction in seconds is subtracted first; a
                // reduction larger than the total leaves 0 h 0 min.
                int timeDaSac = sharedPreferences.getInt("THOI_GIAN_SAC_GIAM_DUOC", 0);
                // Example: 9000 s minus a stored 1200 s leaves 7800 s, shown as 2 h 10 min.
                long giay = Math.max(0, time - timeDaSac);
                int gio = (int) giay / 3600;
                int phut = (int) (giay % 3600) / 60;
                noti_sacpin(String.valueOf(gio),String.valueOf(phut),String.valueOf(mCurrentPower));
            }
        }
    }

    /**
     * Remaining time is the stored full-charge estimate scaled by the percent still to charge.
     * Case p passes TOTAL_TIME*(100-p)/100 with integer division, e.g. 9000 at 40% gives 5400 s.
     * Percents outside 0 to 100 match no case, so nothing is shown. With no measurement yet, the
     * default 16200 s is used.
     */
    void capnhatgio(int percent) {
        switch (percent) {
            case 0:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200));
                break; //Thoi gian nay mac dinh ban dau se la: 4h30p (Don vi tinh la: giay)
            case 1:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 99 / 100);
                break;
            case 2:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 98 / 100);
                break;
            case 3:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 97 / 100);
                break;
            case 4:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 96 / 100);
                break;
            case 5:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 95 / 100);
                break;
            case 6:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 94 / 100);
                break;
            case 7:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 93 / 100);
                break;
            case 8:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 92 / 100);
                break;
            case 9:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 91 / 100);
                break;
            case 10:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 90 / 100);
                break;
            case 11:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 89 / 100);
                break;
            case 12:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 88 / 100);
                break;
            case 13:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 87 / 100);
                break;
            case 14:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 86 / 100);
                break;
            case 15:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 85 / 100);
                break;
            case 16:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 84 / 100);
                break;
            case 17:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 83 / 100);
                break;
            case 18:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 82 / 100);
                break;
            case 19:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 81 / 100);
                break;
            case 20:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 80 / 100);
                break;
            case 21:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 79 / 100);
                break;
            case 22:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 78 / 100);
                break;
            case 23:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 77 / 100);
                break;
            case 24:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 76 / 100);
                break;
            case 25:
                // Multiplication comes before division, so the default 16200 at 25% gives
                // 16200*75/100 = 12150 s, shown as 3 h 22 min.
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 75 / 100);
                break;

            case 26:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 74 / 100);
                break;
            case 27:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 73 / 100);
                break;
            case 28:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 72 / 100);
                break;
            case 29:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 71 / 100);
                break;
            case 30:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 70 / 100);
                break;
            case 31:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 69 / 100);
                break;
            case 32:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 68 / 100);
                break;
            case 33:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 67 / 100);
                break;
            case 34:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 66 / 100);
                break;
            case 35:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 65 / 100);
                break;

            case 36:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 64 / 100);
                break;
            case 37:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 63 / 100);
                break;
            case 38:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 62 / 100);
                break;
            case 39:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 61 / 100);
                break;
            case 40:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 60 / 100);
                break;
            case 41:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 59 / 100);
                break;
            case 42:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 58 / 100);
                break;
            case 43:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 57 / 100);
                break;
            case 44:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 56 / 100);
                break;
            case 45:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 55 / 100);
                break;

            case 46:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 54 / 100);
                break;
            case 47:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 53 / 100);
                break;
            case 48:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 52 / 100);
                break;
            case 49:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 51 / 100);
                break;
            case 50:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 50 / 100);
                break;
            case 51:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 49 / 100);
                break;
            case 52:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 48 / 100);
                break;
            case 53:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 47 / 100);
                break;
            case 54:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 46 / 100);
                break;
            case 55:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 45 / 100);
                break;

            case 56:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 44 / 100);
                break;
            case 57:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 43 / 100);
                break;
            case 58:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 42 / 100);
                break;
            case 59:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 41 / 100);
                break;
            case 60:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 40 / 100);
                break;
            case 61:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 39 / 100);
                break;
            case 62:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 38 / 100);
                break;
            case 63:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 37 / 100);
                break;
            case 64:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 36 / 100);
                break;
            case 65:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 35 / 100);
                break;

            case 66:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 34 / 100);
                break;
            case 67:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 33 / 100);
                break;
            case 68:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 32 / 100);
                break;
            case 69:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 31 / 100);
                break;
            case 70:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 30 / 100);
                break;
            case 71:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 29 / 100);
                break;
            case 72:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 28 / 100);
                break;
            case 73:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 27 / 100);
                break;
            case 74:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 26 / 100);
                break;
            case 75:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 25 / 100);
                break;

            case 76:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 24 / 100);
                break;
            case 77:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 23 / 100);
                break;
            case 78:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 22 / 100);
                break;
            case 79:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 21 / 100);
                break;
            case 80:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 20 / 100);
                break;
            case 81:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 19 / 100);
                break;
            case 82:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 18 / 100);
                break;
            case 83:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 17 / 100);
                break;
            case 84:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 16 / 100);
                break;
            case 85:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 15 / 100);
                break;

            case 86:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 14 / 100);
                break;
            case 87:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 13 / 100);
                break;
            case 88:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 12 / 100);
                break;
            case 89:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 11 / 100);
                break;
            case 90:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 10 / 100);
                break;
            case 91:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 9 / 100);
                break;
            case 92:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 8 / 100);
                break;
            case 93:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 7 / 100);
                break;
            case 94:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 6 / 100);
                break;
            case 95:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 5 / 100);
                break;

            case 96:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 4 / 100);
                break;
            case 97:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 3 / 100);
                break;
            case 98:
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 2 / 100);
                break;
            case 99:
                // At 99% the estimate is one hundredth of TOTAL_TIME, e.g. 9000 gives 90 s, shown
                // as 0 h 1 min.
                tinhgio(sharedPreferences.getInt("TOTAL_TIME", 16200) * 1 / 100);
                break;
            case 100:
                // A full battery shows 0 h 0 min while still plugged in, and the subtracting
                // branch in tinhgio also clamps to 0.
                tinhgio(0);
                break;
        }
    }
}
