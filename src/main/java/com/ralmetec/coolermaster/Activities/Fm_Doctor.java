/*
 * Builds a device status screen: memory use, battery level and temperature, and a grid of ten
 * quick toggles (Wi-Fi, brightness, mobile data, Bluetooth, airplane mode, sync, screen timeout,
 * torch, ringer, GPS). onCreateView inflates the layout, binds the views, reads each system
 * setting to pick its icon, shows the memory figures, registers a battery receiver and starts four
 * endless spin animations. onDestroyView unregisters that receiver. Each toggle row goes through
 * one click handler to a method that changes the setting and then sets the icon itself. The
 * handlers rely on state set during creation: num for the brightness step, dem for the timeout
 * step, and the static camera, params and isFlashOn for the torch, which all instances share.
 */
package com.ralmetec.coolermaster.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetec.coolermaster.BatteryRepair.Tools;
import com.ralmetec.coolermaster.BrightnessTools;
import com.ralmetec.coolermaster.GetInfoROM;
import com.ralmetec.coolermaster.MyBounceInterpolator;
import com.ralmetec.coolermaster.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * Implements View.OnClickListener so all ten toggle rows share one onClick, which dispatches on
 * the view id.
 */
public class Fm_Doctor extends Fragment implements View.OnClickListener {
    /**
     * Root of the inflated layout; every findViewById in this class goes through it, so it must be
     * set before init and khoitaoPhimChucNang run.
     */
    View view = null;
    Button btnOptimize;
    ImageView ram_quay1, ram_quay2, cpu_quay1, cpu_quay2, imgWifi, imgBright,
            imgData, imgBlueTooth, imgAirPlane, imgSync, imgLockScreen, imgFlash, imgSound, imgGPS, imgChargeStatus;
    LinearLayout lnWifi, lnBright, lnData, lnBlueTooth, lnAirPlane, lnSync, lnLockScreen,
            lnFlash, lnSound, lnGPS;
    TextView txtRamPercent, txtRamAvariable, txtRamTotal, txtTemperature;
    WaveLoadingView waveLoadingView;
    SharedPreferences preferences;
    BatteryBroadcastReceiver receiver;
    /**
     * Index of the current screen-timeout step: 0 to 6 stand for 15 s, 30 s, 1 min, 2 min, 5 min,
     * 10 min and 30 min, and -1 stands for a timeout of -1 or the start value. createTimeoutScreen
     * sets it from the system setting and clickScreen moves it forward one step per tap.
     */
    int dem = -1;
    AudioManager mode = null;
    private BluetoothAdapter bluetoothAdapter;
    private WifiManager wifiManager = null;
    /**
     * Brightness step seen at creation: 1 auto, 2 low, 3 middle, 4 full. clickBrightness applies
     * step num and then increments it, so each tap moves to the step after the current one.
     */
    private int num = 0;
    /**
     * Static, so the torch state outlives this fragment's view and createFlash shows the right
     * icon when the view is built again.
     */
    public static boolean isFlashOn;
    AudioManager audiomanager;
    /**
     * Major Android release number, parsed in init and checked by clickData to choose between the
     * reflection path and the settings screen.
     */
    public int system_version;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the returned view is attached by the fragment manager and
        // not by this call.
        view = View.inflate(getActivity(), R.layout.fm_doctor, null);
        // getDefaultAdapter returns null on devices without Bluetooth; createBluetooth and
        // clickBlueTooth both test for that case.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Must be set before CheckIcon, because createWifi reads the Wi-Fi state through it.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The order matters: init and khoitaoPhimChucNang bind the views that CheckIcon sets
        // images on, and fillData registers the receiver that init creates.
        init();
        khoitaoPhimChucNang();
        CheckIcon();
        fillData();
        rotation();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Local and final so the anonymous listener and the animation listener inside it can both
        // use it to change the button text.
        final Button btnOptimize = (Button) getView().findViewById(R.id.btnOptimize);
        btnOptimize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Animation bounceAnim = AnimationUtils.loadAnimation(getView().getContext(), R.anim.bounce);
                bounceAnim.setInterpolator(new MyBounceInterpolator(0.2, 20));
                bounceAnim.setRepeatCount(0);
                bounceAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Runs only after the bounce ends, so "WAIT ..." stays visible for the
                        // whole animation and Ac_Doctor opens afterwards.
                        btnOptimize.setText("OPTIMIZE");
                        Intent intent = new Intent(getView().getContext(), Ac_Doctor.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Set before the animation starts; onAnimationEnd puts back "OPTIMIZE".
                btnOptimize.setText("WAIT ...");
                btnOptimize.startAnimation(bounceAnim);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void init() {
        // Private preferences file that the battery receiver reads to adjust the displayed
        // temperature.
        preferences = getActivity().getSharedPreferences("SHAREPRE", getActivity().MODE_PRIVATE);
        // Takes the part before the first dot: "4.4.2" gives 4 and "10" gives 10. parseInt throws
        // NumberFormatException if that part is not all digits.
        system_version = Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);
        cpu_quay1 = (ImageView) view.findViewById(R.id.cpu_quay1);
        cpu_quay2 = (ImageView) view.findViewById(R.id.cpu_quay2);
        ram_quay2 = (ImageView) view.findViewById(R.id.ram_quay2);
        ram_quay1 = (ImageView) view.findViewById(R.id.ram_quay1);
        txtRamPercent = (TextView) view.findViewById(R.id.txtRamPercent);
        txtRamAvariable = (TextView) view.findViewById(R.id.txtRamAvariable);
        txtRamTotal = (TextView) view.findViewById(R.id.txtRamTotal);
        waveLoadingView = (WaveLoadingView) view.findViewById(R.id.waveLoadingView);
        // Created here but registered only in fillData and unregistered in onDestroyView.
        receiver = new BatteryBroadcastReceiver();
        txtTemperature = (TextView) view.findViewById(R.id.txtTemperature);
        imgChargeStatus = (ImageView) view.findViewById(R.id.imgChargeStatus);
    }

    /**
     * Binds each toggle row and its icon, then routes clicks on the rows, not on the icons, to
     * this fragment's onClick.
     */
    private void khoitaoPhimChucNang() {
        lnWifi = (LinearLayout) view.findViewById(R.id.lnWifi);
        imgWifi = (ImageView) view.findViewById(R.id.imgWifi);
        lnBright = (LinearLayout) view.findViewById(R.id.lnBright);
        imgBright = (ImageView) view.findViewById(R.id.imgBright);
        lnData = (LinearLayout) view.findViewById(R.id.lnData);
        imgData = (ImageView) view.findViewById(R.id.imgData);
        lnBlueTooth = (LinearLayout) view.findViewById(R.id.lnBlueTooth);
        imgBlueTooth = (ImageView) view.findViewById(R.id.imgBlueTooth);
        lnAirPlane = (LinearLayout) view.findViewById(R.id.lnAirPlane);
        imgAirPlane = (ImageView) view.findViewById(R.id.imgAirPlane);
        lnSync = (LinearLayout) view.findViewById(R.id.lnSync);
        imgSync = (ImageView) view.findViewById(R.id.imgSync);
        lnLockScreen = (LinearLayout) view.findViewById(R.id.lnLockScreen);
        imgLockScreen = (ImageView) view.findViewById(R.id.imgLockScreen);
        lnFlash = (LinearLayout) view.findViewById(R.id.lnFlash);
        imgFlash = (ImageView) view.findViewById(R.id.imgFlash);
        lnSound = (LinearLayout) view.findViewById(R.id.lnSound);
        imgSound = (ImageView) view.findViewById(R.id.imgSound);
        lnGPS = (LinearLayout) view.findViewById(R.id.lnGPS);
        imgGPS = (ImageView) view.findViewById(R.id.imgGPS);
        lnWifi.setOnClickListener(this);
        lnBright.setOnClickListener(this);
        lnData.setOnClickListener(this);
        lnBlueTooth.setOnClickListener(this);
        lnAirPlane.setOnClickListener(this);
        lnSync.setOnClickListener(this);
        lnLockScreen.setOnClickListener(this);
        lnFlash.setOnClickListener(this);
        lnSound.setOnClickListener(this);
        lnGPS.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case handles one row id; an id not listed here is ignored.
        switch (v.getId()) {
            case R.id.lnWifi:
                clickWifi();
                break;
            case R.id.lnBright:
                clickBrightness();
                break;
            case R.id.lnData:
                clickData();
                break;
            case R.id.lnBlueTooth:
                clickBlueTooth();
                break;
            case R.id.lnAirPlane:
                clickAirPlane();
                break;
            case R.id.lnSync:
                clickSysn();
                break;
            case R.id.lnLockScreen:
                clickScreen();
                break;
            case R.id.lnFlash:
                // Both permission requests return at once, so clickFlash runs in the same tap
                // without waiting for the user's answer.
                checkPermissionFlash();
                clickFlash();
                break;
            case R.id.lnSound:
                ClickAudio();
                break;
            case R.id.lnGPS:
                clickGPS();
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void CheckIcon() {
        // Each create method reads the current system state and picks an icon. createBrightness
        // and createTimeoutScreen also set num and dem, which the click handlers need, so this
        // must run before any tap.
        AudioManager_();
        createWifi();
        createGPS();
        createBrightness();
        createData();
        createBluetooth();
        createAirplane();
        createSyns();
        createTimeoutScreen();
        createFlash();
    }

    /**
     * Sets audiomanager, which ClickAudio later uses, so this must run before the sound row is
     * tapped; the icon follows the ringer mode, and an unknown mode keeps the layout's icon.
     */
    public void AudioManager_() {
        audiomanager = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mode = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int mod = audiomanager.getRingerMode();
        if (mod == AudioManager.RINGER_MODE_NORMAL) {
            imgSound.setImageResource(R.drawable.sound_nomarl);
        } else if (mod == AudioManager.RINGER_MODE_VIBRATE) {
            imgSound.setImageResource(R.drawable.sound_vibrate);
        } else if (mod == AudioManager.RINGER_MODE_SILENT) {
            imgSound.setImageResource(R.drawable.sound_silent);
        }
    }

    public void createWifi() {
        // Read once here; the icon is not updated again until the view is created again or the row
        // is tapped.
        int state = wifiManager.getWifiState();
        // Transitional or unknown states leave the icon as it was.
        if (state == WifiManager.WIFI_STATE_DISABLED) {
            imgWifi.setImageResource(R.drawable.wifi_off);
        } else if (state == WifiManager.WIFI_STATE_ENABLED) {
            imgWifi.setImageResource(R.drawable.wifi_on);
        }
    }

    public void createGPS() {
        // Only the GPS provider is checked, so network-based location alone still shows the off
        // icon.
        LocationManager manager = (LocationManager) getActivity().getApplicationContext().getSystemService(getActivity().LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            imgGPS.setImageResource(R.drawable.gps_off);
        } else {
            imgGPS.setImageResource(R.drawable.gps_on);
        }
    }

    void createBrightness() {
        // Scales the brightness to a percentage of 255: a raw value of 128 gives 12800 / 255,
        // which truncates to 50 and selects the middle icon with num 3.
        int maxQuantity = 255;
        int brightnessValue = BrightnessTools.getScreenBrightness(getActivity()) * 100 / maxQuantity;
        // Auto brightness wins over the level, so an auto screen always gets step 1 whatever its
        // current value.
        if (BrightnessTools.isAutoBrightness(getActivity().getApplicationContext().getContentResolver())) {
            imgBright.setImageResource(R.drawable.sang_auto);
            num = 1;
        } else if (brightnessValue < 50) {
            imgBright.setImageResource(R.drawable.sang10);
            num = 2;
        } else if (brightnessValue >= 50 && brightnessValue < 100) {
            imgBright.setImageResource(R.drawable.sang50);
            num = 3;
        } else {
            imgBright.setImageResource(R.drawable.sang100);
            num = 4;
        }
    }

    private void createData() {
        if (getMobileDataState()) {
            imgData.setImageResource(R.drawable.data_on);
        } else {
            imgData.setImageResource(R.drawable.data_off);
        }
    }

    /**
     * Calls getMobileDataEnabled by reflection with no arguments. Any lookup or invocation failure
     * is caught and printed, and false is returned.
     */
    public boolean getMobileDataState() {
        @SuppressWarnings("static-access") final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getApplicationContext()
                .getSystemService(getActivity().CONNECTIVITY_SERVICE);
        Boolean mobileDataEnabled = false;
        Class<?> cmClass = connectivityManager.getClass();
        Class<?>[] argClasses = null;
        Object[] argObjects = null;
        try {
            @SuppressWarnings("unchecked")
            Method method = cmClass.getMethod("getMobileDataEnabled", argClasses);
            mobileDataEnabled = (Boolean) method.invoke(connectivityManager, argObjects);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    void createBluetooth() {
        // With no adapter the icon keeps whatever the layout shows.
        if (bluetoothAdapter == null) {
            return;
        } else {
            if (bluetoothAdapter.isEnabled()) {
                imgBlueTooth.setImageResource(R.drawable.bluetooth_on);
            } else if (!bluetoothAdapter.isEnabled()) {
                imgBlueTooth.setImageResource(R.drawable.bluetooth_off);
            }
        }
    }

    void createAirplane() {
        if (getAirplaneModeStatus()) {
            imgAirPlane.setImageResource(R.drawable.airplane_on);
        } else {
            imgAirPlane.setImageResource(R.drawable.airplane_off);
        }
    }

    private boolean getAirplaneModeStatus() {
        // A default of 0 makes a missing setting read as airplane mode off; only the value 1
        // counts as on.
        return Settings.System.getInt(getActivity().getApplicationContext().getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    void createSyns() {
        // The master sync flag covers all accounts at once, not a single one.
        if (ContentResolver.getMasterSyncAutomatically()) {
            imgSync.setImageResource(R.drawable.synchronize_on);
        } else {
            imgSync.setImageResource(R.drawable.synchronize_off);
        }
    }

    public void createTimeoutScreen() {
        try {
            // getInt without a default throws SettingNotFoundException when the value is absent;
            // the catch below then leaves dem at its current value and the icon unchanged.
            int screenTimeOut = Settings.System.getInt(getActivity().getApplicationContext().getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
            // Each known value in milliseconds maps to a step, for example 60000 gives dem 2 and
            // the 1 min icon. A value not listed leaves dem and the icon as they were.
            if (screenTimeOut == 15000) {
                dem = 0;
                imgLockScreen.setImageResource(R.drawable.lock_15s);
            } else if (screenTimeOut == 30000) {
                dem = 1;
                imgLockScreen.setImageResource(R.drawable.lock_30s);
            } else if (screenTimeOut == 60000) {
                dem = 2;
                imgLockScreen.setImageResource(R.drawable.lock_1m);
            } else if (screenTimeOut == 120000) {
                dem = 3;
                imgLockScreen.setImageResource(R.drawable.lock_2m);
            } else if (screenTimeOut == 300000) {
                dem = 4;
                imgLockScreen.setImageResource(R.drawable.lock_5m);
            } else if (screenTimeOut == 600000) {
                dem = 5;
                imgLockScreen.setImageResource(R.drawable.lock_10m);
            } else if (screenTimeOut == 1800000) {
                dem = 6;
                imgLockScreen.setImageResource(R.drawable.lock_30m);
            } else if (screenTimeOut == -1) {
                dem = -1;
                imgLockScreen.setImageResource(R.drawable.un_lock);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //createFlash
    private void createFlash() {
        // Uses only the static flag; the camera is not queried.
        if (isFlashOn) {
            imgFlash.setImageResource(R.drawable.flash_on);
        } else {
            imgFlash.setImageResource(R.drawable.flash_off);
        }
    }

    //Rotation
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void rotation() {
        // Each Runnable passes itself as the end action, so every finished 360 degree turn starts
        // the next, and the image spins once every 1400 ms for as long as the view exists.
        final Runnable ram_1 = new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ram_quay1.animate().rotationBy(360).withEndAction(this)
                            .setDuration(1400).setInterpolator(new LinearInterpolator()).start();
                }
            }
        };
        // Starts the first turn; withEndAction needs API 16, hence the version check here and
        // inside the Runnable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ram_quay1.animate().rotationBy(360).withEndAction(ram_1)
                    .setDuration(1400).setInterpolator(new LinearInterpolator()).start();
        }

        final Runnable ram_2 = new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ram_quay2.animate().rotationBy(360).withEndAction(this)
                            .setDuration(1400).setInterpolator(new LinearInterpolator()).start();
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ram_quay2.animate().rotationBy(360).withEndAction(ram_2)
                    .setDuration(1400).setInterpolator(new LinearInterpolator()).start();
        }

        final Runnable cpu_2 = new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    cpu_quay2.animate().rotationBy(360).withEndAction(this)
                            .setDuration(1400).setInterpolator(new LinearInterpolator()).start();
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cpu_quay2.animate().rotationBy(360).withEndAction(cpu_2)
                    .setDuration(1400).setInterpolator(new LinearInterpolator()).start();
        }

        final Runnable cpu_1 = new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    cpu_quay1.animate().rotationBy(360).withEndAction(this)
                            .setDuration(1400).setInterpolator(new LinearInterpolator()).start();
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cpu_quay1.animate().rotationBy(360).withEndAction(cpu_1)
                    .setDuration(1400).setInterpolator(new LinearInterpolator()).start();
        }
    }

    // set data
    private void fillData() {
        // dung lương bộ nhớ trong
        long avail = GetInfoROM.getAvailMemory(getActivity()) / 1048576l;
        // Both figures are divided by 1048576 (2 to the 20th), so they are shown in units of 2^20
        // of what GetInfoROM returns.
        long total = GetInfoROM.getTotalMemory(getActivity()) / 1048576l;
        // The cast makes the division floating point: total 4000 and avail 1000 give 3000 / 4000 *
        // 100 = "75.0". Nothing is rounded, so 1 / 3 shows as 33.33333333333333, and a total of 0
        // yields NaN.
        txtRamPercent.setText((double) (total - avail) / total * 100.0 + "");
        txtRamAvariable.setText(avail + "");
        txtRamTotal.setText(total + "");

        //dung lượng pin
        getActivity().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Inner class, so it can write to the fragment's views and read its preferences directly.
     */
    public class BatteryBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the latest battery state
            // at once and later changes follow.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Check health
                int tempMuc = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // The default scale of 100 keeps the percentage correct on devices that omit the
                // extra.
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                DecimalFormat df = new DecimalFormat("0.0");
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                // Also updates the shared Tools.batteryHealth text on every battery broadcast.
                setHealth(health);

                // Integer percentage: level 90 with scale 200 gives 9000 / 200 = 45.
                int phantram = level * 100 / scale;
                waveLoadingView.setProgressValue(phantram);
                waveLoadingView.setCenterTitle(phantram + "%");
                // The temperature extra is in tenths of a degree: 312 is shown as "31.2℃". While
                // DA_GIAM_NHIET_ROI is false, the stored NHIET_DO_GIAM_DUOC is subtracted first in
                // tenths, so 312 minus 20 shows "29.2℃".
                if (preferences.getBoolean("DA_GIAM_NHIET_ROI", true)) {
                    txtTemperature.setText(df.format(tempMuc * 0.1) + "\u2103");
                } else {
                    int nhietGiam = preferences.getInt("NHIET_DO_GIAM_DUOC", 0);
                    txtTemperature.setText(df.format((tempMuc - nhietGiam) * 0.1) + "\u2103");
                }
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                imgChargeStatus.setVisibility(View.INVISIBLE);
            } else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                imgChargeStatus.setVisibility(View.VISIBLE);
            }
        }
    }

    public void clickWifi() {
        // In the enabling or disabling states neither branch runs, so a tap during a transition
        // does nothing. The icon is set right after the request without checking its result.
        int state = wifiManager.getWifiState();
        if (state == WifiManager.WIFI_STATE_DISABLED) {
            wifiManager.setWifiEnabled(true);
            imgWifi.setImageResource(R.drawable.wifi_on);
        } else if (state == WifiManager.WIFI_STATE_ENABLED) {
            wifiManager.setWifiEnabled(false);
            imgWifi.setImageResource(R.drawable.wifi_off);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    void clickBlueTooth() {
        // Disable or enable runs asynchronously, while the icon changes at once to the requested
        // state.
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.disable();
                imgBlueTooth.setImageResource(R.drawable.bluetooth_off);
            } else if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
                imgBlueTooth.setImageResource(R.drawable.bluetooth_on);
            }
        }
    }

    void clickBrightness() {

        // Wraps step 4 back to 0, so from full brightness the cycle continues auto, low, middle,
        // full. Example: auto detected gives num 1; a tap applies case 1, the low level, and
        // leaves num at 2.
        if (num == 4) {
            num = 0;
        }
        switch (num) {
            case 0:
                BrightnessTools.startAutoBrightness(getActivity());
                imgBright.setImageResource(R.drawable.sang_auto);
                break;
            case 1:
                BrightnessTools.stopAutoBrightness(getActivity());
                BrightnessTools.setBrightness(getActivity(), 10);
                BrightnessTools.saveBrightness(getActivity().getApplicationContext().getContentResolver(), 26);
                imgBright.setImageResource(R.drawable.sang10);
                break;
            case 2:
                BrightnessTools.stopAutoBrightness(getActivity());
                BrightnessTools.setBrightness(getActivity(), 50);
                BrightnessTools.saveBrightness(getActivity().getApplicationContext().getContentResolver(), 128);
                imgBright.setImageResource(R.drawable.sang50);
                break;
            case 3:
                BrightnessTools.stopAutoBrightness(getActivity());
                BrightnessTools.setBrightness(getActivity(), 100);
                BrightnessTools.saveBrightness(getActivity().getApplicationContext().getContentResolver(), 255);
                imgBright.setImageResource(R.drawable.sang100);
                break;
            default:
                break;
        }
        // Logs the raw brightness right after the change so the applied value can be checked.
        Log.e("bright", String.valueOf(BrightnessTools.getScreenBrightness(getActivity())));
        num++;
    }

    private void clickScreen() {
        // From API 23, changing system settings needs the WRITE_SETTINGS grant; without it the
        // user is sent to the grant screen for this package and dem is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getActivity())) {
                // Advances one step. From 6, the 30 min step, dem becomes 7, is reset to -1 and
                // nothing is written, so the tap after that applies step 0 (15 s).
                dem++;
                if (dem >= 0 && dem <= 6) {
                    clickSetTimeout(dem);
                } else {
                    dem = -1;
                }

            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, 919);
            }
        } else {
            // Before API 23 no runtime grant is checked, so the same step logic runs directly.
            dem++;
            if (dem >= 0 && dem <= 6) {
                clickSetTimeout(dem);
            } else {
                dem = -1;
            }
        }

    }

    /**
     * Writes the screen-off timeout for the given step and updates its icon.
     *
     * @param dem step index, 0 to 6; any other value disables the timeout
     */
    private void clickSetTimeout(int dem) {
        int time = -1;
        switch (dem) {
            case 0:
                time = 15000;
                imgLockScreen.setImageResource(R.drawable.lock_15s);
                break;
            case 1:
                time = 30000;
                imgLockScreen.setImageResource(R.drawable.lock_30s);
                break;
            case 2:
                time = 60000;
                imgLockScreen.setImageResource(R.drawable.lock_1m);
                break;
            case 3:
                time = 120000;
                imgLockScreen.setImageResource(R.drawable.lock_2m);
                break;
            case 4:
                time = 300000;
                imgLockScreen.setImageResource(R.drawable.lock_5m);
                break;
            case 5:
                time = 600000;
                imgLockScreen.setImageResource(R.drawable.lock_10m);
                break;

            case 6:
                time = 1800000;
                imgLockScreen.setImageResource(R.drawable.lock_30m);
                break;
            default:
                imgLockScreen.setImageResource(R.drawable.un_lock);
                break;
        }
        // Runs after every branch, so the setting and the icon always change together; the default
        // branch writes the initial -1.
        Settings.System.putInt(getActivity().getApplicationContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);
    }

    /**
     * Writes the airplane flag and then broadcasts ACTION_AIRPLANE_MODE_CHANGED with a boolean
     * "state" extra so that receivers learn of the change.
     */
    private void setAirplaneMode(Context context, boolean state) {

        Settings.System.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, state ? 1 : 0);

        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", state);
        context.sendBroadcast(intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    void clickAirPlane() {
        // If writing the setting or sending the broadcast throws SecurityException, the catch
        // below opens the system airplane-mode settings instead.
        try {
            if (getAirplaneModeStatus()) {
                setAirplaneMode(getActivity().getApplicationContext(), false);
                imgAirPlane.setImageResource(R.drawable.airplane_off);
            } else {
                setAirplaneMode(getActivity().getApplicationContext(), true);
                imgAirPlane.setImageResource(R.drawable.airplane_on);
                // Turning airplane mode on also switches the Wi-Fi and Bluetooth icons off without
                // reading their actual state.
                imgWifi.setImageResource(R.drawable.wifi_off);
                imgBlueTooth.setImageResource(R.drawable.bluetooth_off);
            }


        } catch (SecurityException e) {
            e.printStackTrace();
            Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            // Added because the intent may be started from a context other than an Activity task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    void clickSysn() {
        // Flips the flag for all accounts and shows the new state at once.
        if (ContentResolver.getMasterSyncAutomatically()) {
            ContentResolver.setMasterSyncAutomatically(false);
            imgSync.setImageResource(R.drawable.synchronize_off);
        } else {
            ContentResolver.setMasterSyncAutomatically(true);
            imgSync.setImageResource(R.drawable.synchronize_on);
        }
    }

    public void ClickAudio() {
        // Cycles silent to normal, normal to vibrate, vibrate to silent. Because of the else-if
        // chain only the first matching branch runs, so each tap moves exactly one step.
        if (audiomanager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            imgSound.setImageResource(R.drawable.sound_nomarl);
        } else if (audiomanager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            audiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            imgSound.setImageResource(R.drawable.sound_vibrate);
        } else if (audiomanager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            audiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            imgSound.setImageResource(R.drawable.sound_silent);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void checkPermissionFlash() {
        // On API 23 and later, asks for the overlay permission when it is missing; the camera
        // permission below is requested on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity().getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getApplicationContext().getPackageName()));
                startActivityForResult(intent, 1234);
            }
        }
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    2);
        }
    }

    /**
     * Static and public, so one opened camera is shared by every instance; clickFlash releases it
     * and sets it to null when the torch goes off.
     */
    public static Camera camera;
    private static Camera.Parameters params;

    /**
     * camera and params are static, so one opened camera is shared across instances and opened
     * only once until the torch is turned off. If opening fails, camera and params stay null.
     */
    private void getCamera() {
        if (camera == null) {
            try {
                // Camera.open opens the first back-facing camera. If the open or getParameters
                // throws a RuntimeException, camera and params stay as they were.
                camera = Camera.open();
                params = camera.getParameters();
            } catch (RuntimeException e) {
                Log.i("Camera Error", e.getMessage());
            }
        }
    }

    public void clickFlash() {
        // When the torch is already on the camera is still open, so this only opens one for the
        // turn-on path.
        getCamera();
        if (isFlashOn) {
            Log.i("flash", "=======isFlashOn===========");
            if (isFlashOn) {
                // Without an open camera the method returns early, leaving isFlashOn and the icon
                // unchanged.
                if (camera == null || params == null) {
                    return;
                }
                imgFlash.setImageResource(R.drawable.flash_off);
                // Parameters are fetched again before the change so the flash mode is set on the
                // camera's current settings.
                params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                // Stops the preview and releases the camera so other apps can open it; camera is
                // then set to null so the next turn-on opens it again.
                camera.stopPreview();
                camera.release();
                camera = null;
                isFlashOn = false;
            }
        } else {
            Log.i("flash", "==========turnOnFlash========");
            if (!isFlashOn) {
                if (camera == null || params == null) {
                    return;
                }
                // Fresh parameters again before switching to torch mode.
                params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                // The preview is started after the torch mode is set, and the camera stays open
                // while the torch is on.
                camera.startPreview();
                isFlashOn = true;
                imgFlash.setImageResource(R.drawable.flash_on);
            }
        }

    }

    private void clickGPS() {
        // Opens the location settings screen and leaves the provider unchanged; the icon is
        // refreshed only when createGPS runs again on a new view.
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    /**
     * Reads the ConnectivityManager's private mService field and calls
     * setMobileDataEnabled(boolean) on it by reflection. Each reflective failure is caught and
     * printed, so a failed call just leaves the data state as it was.
     */
    public void setMobileState(Context context, Boolean enable) {
        @SuppressWarnings("static-access") final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getApplicationContext()
                .getSystemService(getActivity().CONNECTIVITY_SERVICE);
        try {
            // Looks the class up by the runtime class name, so the field is searched on the actual
            // implementation class.
            final Class<?> conmanClass = Class.forName(connectivityManager
                    .getClass().getName());
            final Field iConnectivityManagerField = conmanClass
                    .getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            final Object iConnectivityManager = iConnectivityManagerField.get(connectivityManager);
            final Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
            // getDeclaredMethod only finds methods declared on that exact class, not inherited
            // ones.
            final Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, enable);
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        } catch (final NoSuchFieldException e) {
            e.printStackTrace();
        } catch (final SecurityException e) {
            e.printStackTrace();
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public void clickData() {

        // Example: release "4.4.2" gives 4 and takes the reflection path; "5.0" gives 5 and opens
        // the general settings screen.
        if (system_version < 5) {
            // The target is the opposite of the current state, and the icon shows that target
            // before setMobileState runs, whether or not the call succeeds.
            boolean Enable=false;
            if (getMobileDataState()) {
                imgData.setImageResource(R.drawable.data_off);
            } else {
                Enable=true;
                imgData.setImageResource(R.drawable.data_on);
            }
            setMobileState(getActivity(), Enable);
        } else {
            // NEW_TASK lets the settings screen start in its own task.
            Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialogIntent);
        }
    }

    /**
     * Maps the health code to a text resource and stores it in the static Tools.batteryHealth for
     * other code to read. Codes not listed here, such as BATTERY_HEALTH_COLD, leave the previous
     * text in place.
     */
    public void setHealth(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                Tools.batteryHealth = getResources().getString(R.string.BATTERY_HEALTH_UNKNOWN);
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                Tools.batteryHealth = getResources().getString(R.string.BATTERY_HEALTH_GOOD);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                Tools.batteryHealth = getResources().getString(R.string.BATTERY_HEALTH_OVERHEAT);
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                Tools.batteryHealth = getResources().getString(R.string.BATTERY_HEALTH_DEAD);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                Tools.batteryHealth = getResources().getString(R.string.BATTERY_HEALTH_OVER_VOLTAGE);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                Tools.batteryHealth = getResources().getString(R.string.BATTERY_HEALTH_UNSPECIFIED_FAILURE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in fillData, which runs once per onCreateView, so each view
        // creation registers once and each view teardown unregisters once; the receiver writes to
        // this view's widgets, so it must stop before they are gone.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
