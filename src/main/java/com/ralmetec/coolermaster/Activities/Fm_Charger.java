/*
 * Shows the battery charge on a wave gauge, an estimated time left to full charge, and spinning
 * status icons, all driven by system battery broadcasts. onCreateView inflates the layout, opens
 * the SHAREPRE preferences and registers an inner BatteryBroadcastReceiver, which onDestroyView
 * removes again. Each ACTION_BATTERY_CHANGED intent goes through onReceive to setStatus, which
 * picks the icons for the charge status, and to capnhatgio, which scales the stored TOTAL_TIME by
 * the missing percent and hands the seconds to tinhgio for the hour and minute fields. The
 * KIEM_TRA_SAC_NHANH_DC_BAT_HAY_CHUA flag, read in onViewCreated and in tinhgio, sets the button
 * label and whether a stored time reduction is subtracted. The button opens Ac_FastCharger.
 */
package com.ralmetec.coolermaster.Activities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetec.coolermaster.R;

import java.text.DecimalFormat;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * Implements OnClickListener itself, so one onClick serves the button; views and preferences are
 * kept in fields because the receiver and the helper methods reach them after onCreateView has
 * returned.
 */
public class Fm_Charger extends Fragment implements View.OnClickListener {
    ImageView imgBlueTooth, imgGPS, imgSync, imgLockScreen, imgWifi,  imgAirPlane, imgData, imgSound, imgBright;
    LinearLayout lnAirPlane, lnBlueTooth, lnBright, lnData, lnFlash, lnGPS, lnLockScreen, lnSound, lnSync, lnWifi;

    View view = null;
    ImageView imgFlash;
    TextView txtHour, txtMinute;
    ImageView imgFast, imgTricke, imgFull;
    /**
     * Draws the charge percent both as a fill level and as a centre title, and both are set again
     * on each battery broadcast.
     */
    WaveLoadingView waveLoadingView;

    AudioManager audiomanager;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Static, so these two are shared by every Fm_Charger instance and keep their values after a
     * fragment is destroyed.
     */
    public static Camera camera;
    private Camera.Parameters params;
    public static boolean isFlashOn;
    AudioManager mode = null;
    // wifi
private WifiManager wifiManager = null;
    private int num = 0;
    Button btnFastcharger;
    public int system_version;
    int dem = -1;
    /**
     * Assigned in onCreateView; onViewCreated, tinhgio and capnhatgio all read it, so none of them
     * may run before that assignment.
     */
    SharedPreferences preferences;


    /**
     * Kept in a field so that onDestroyView unregisters the very instance that onCreateView
     * registered.
     */
    BatteryBroadcastReceiver batteryBroadcastReceiver;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnFastcharger = (Button) view.findViewById(R.id.btnFastcharger);
        btnFastcharger.setOnClickListener(this);
        boolean checksacnhanh = preferences.getBoolean("KIEM_TRA_SAC_NHANH_DC_BAT_HAY_CHUA", true);
        // The flag defaults to true when it was never written, so only an explicitly stored false
        // switches the label to fast_charging; any other case shows fast_charge.
        if (!checksacnhanh) {
            btnFastcharger.setText(getResources().getString(R.string.fast_charging));

        } else {
            btnFastcharger.setText(getResources().getString(R.string.fast_charge));

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so layout parameters declared on the root are not applied
        // against the container; the fragment manager attaches the returned view itself.
        view = View.inflate(getActivity(), R.layout.fm_charge, null);
        preferences = getActivity().getSharedPreferences("SHAREPRE", Context.MODE_PRIVATE);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        waveLoadingView = (WaveLoadingView) view.findViewById(R.id.waveLoadingView);
        imgFast = (ImageView) view.findViewById(R.id.imgFast);
        imgTricke = (ImageView) view.findViewById(R.id.imgTricke);
        imgFull = (ImageView) view.findViewById(R.id.imgFull);
        txtMinute = (TextView) view.findViewById(R.id.txtMinute);
        txtHour = (TextView) view.findViewById(R.id.txtHour);
        // An inner, non-static class, so each instance reaches this fragment's views through
        // Fm_Charger.this. Battery changes are a sticky broadcast, so registering delivers the
        // latest battery state at once and the gauge and time fill in without waiting for the next
        // change.
        batteryBroadcastReceiver = new BatteryBroadcastReceiver();
        // The view lookups above must run before this registration, since onReceive touches
        // waveLoadingView and the image and text views. The receiver is registered on the activity
        // and is unregistered in onDestroyView, with the views it updates.
        getActivity().registerReceiver(batteryBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return view;
    }
    @Override
    public void onClick(View view) {
        // Only btnFastcharger has this fragment as its listener, so any other id falls to default
        // and does nothing.
        switch (view.getId()) {

            case R.id.btnFastcharger:


                // Opens Ac_FastCharger over this screen. The button label is set only in
                // onViewCreated, so a changed flag shows on the button only once the view is
                // created again.
                Intent i = new Intent(getActivity(), Ac_FastCharger.class);
                startActivity(i);
                break;
            default:
                break;


        }


    }

    /**
     * Splits a count of seconds into whole hours and leftover minutes, dropping the remaining
     * seconds. For example, 16038 s gives 16038 / 3600 = 4 hours, and 16038 % 3600 = 1638, which /
     * 60 = 27 minutes.
     */
    public void tinhgio(int time) {
        Log.i("tinhgio", time + "");
        int gio, phut;
        //kiểm tra sạc nhanh
        boolean checksacnhanh = preferences.getBoolean("KIEM_TRA_SAC_NHANH_DC_BAT_HAY_CHUA", true);
        if (!checksacnhanh) {
            // When the flag is false, the stored THOI_GIAN_SAC_GIAM_DUOC, default 0, is subtracted
            // first: 16038 - 1800 = 14238 s then shows 3 h and 57 min.
            int giamDuoc = preferences.getInt("THOI_GIAN_SAC_GIAM_DUOC", 0);
            // If the stored reduction exceeds the scaled time, 0 h 0 min is shown.
            int conLai = Math.max(0, time - giamDuoc);
            gio = conLai / 3600;
            phut = (conLai % 3600) / 60;
            txtHour.setText(gio + "");
            txtMinute.setText(phut + "");

        } else {
            // With the flag true or never written, the given time is shown unchanged and no stored
            // reduction applies.
            int conLai = time;
            gio = conLai / 3600;
            phut = (conLai % 3600) / 60;
            txtHour.setText(gio + "");
            txtMinute.setText(phut + "");
        }

    }

    /**
     * Maps a 0–100 battery percent to remaining seconds by scaling TOTAL_TIME (default 16200 s) by
     * (100 - percent)%. Multiplication happens before the integer division, so 16200 * 99 / 100 gives
     * 16038 s, not 16200 * 0 as dividing first would. Values outside 0–100 fall to default and
     * leave the display unchanged.
     */
    void capnhatgio(int percent) {
        // Each case reads TOTAL_TIME again, so a newly stored value takes effect on the next
        // broadcast without recreating the fragment. The product is an int, so a TOTAL_TIME up to
        // 21691754 keeps case 1, the largest factor of 99, within int range.
        switch (percent) {
            case 0:
                // At 0 percent the full stored time is shown without scaling, the same as
                // multiplying by 100 / 100.
                tinhgio(preferences.getInt("TOTAL_TIME", 16200));
                break;
            case 1:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 99 / 100);

                break;
            case 2:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 98 / 100);
                break;
            case 3:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 97 / 100);
                break;
            case 4:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 96 / 100);
                break;
            case 5:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 95 / 100);
                break;
            case 6:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 94 / 100);
                break;
            case 7:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 93 / 100);
                break;
            case 8:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 92 / 100);
                break;
            case 9:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 91 / 100);
                break;
            case 10:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 90 / 100);
                break;
            case 11:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 89 / 100);
                break;
            case 12:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 88 / 100);
                break;
            case 13:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 87 / 100);
                break;
            case 14:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 86 / 100);
                break;
            case 15:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 85 / 100);
                break;
            case 16:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 84 / 100);
                break;
            case 17:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 83 / 100);
                break;
            case 18:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 82 / 100);
                break;
            case 19:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 81 / 100);
                break;
            case 20:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 80 / 100);
                break;
            case 21:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 79 / 100);
                break;
            case 22:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 78 / 100);
                break;
            case 23:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 77 / 100);
                break;
            case 24:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 76 / 100);
                break;
            case 25:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 75 / 100);
                break;
            case 26:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 74 / 100);
                break;
            case 27:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 73 / 100);
                break;
            case 28:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 72 / 100);
                break;
            case 29:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 71 / 100);
                break;
            case 30:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 70 / 100);
                break;
            case 31:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 69 / 100);
                break;
            case 32:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 68 / 100);
                break;
            case 33:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 67 / 100);
                break;
            case 34:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 66 / 100);
                break;
            case 35:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 65 / 100);
                break;
            case 36:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 64 / 100);
                break;
            case 37:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 63 / 100);
                break;
            case 38:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 62 / 100);
                break;
            case 39:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 61 / 100);
                break;
            case 40:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 60 / 100);
                break;
            case 41:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 59 / 100);
                break;
            case 42:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 58 / 100);
                break;
            case 43:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 57 / 100);
                break;
            case 44:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 56 / 100);
                break;
            case 45:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 55 / 100);
                break;
            case 46:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 54 / 100);
                break;
            case 47:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 53 / 100);
                break;
            case 48:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 52 / 100);
                break;
            case 49:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 51 / 100);
                break;
            case 50:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 50 / 100);
                break;
            case 51:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 49 / 100);
                break;
            case 52:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 48 / 100);
                break;
            case 53:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 47 / 100);
                break;
            case 54:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 46 / 100);
                break;
            case 55:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 45 / 100);
                break;
            case 56:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 44 / 100);
                break;
            case 57:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 43 / 100);
                break;
            case 58:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 42 / 100);
                break;
            case 59:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 41 / 100);
                break;
            case 60:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 40 / 100);
                break;
            case 61:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 39 / 100);
                break;
            case 62:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 38 / 100);
                break;
            case 63:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 37 / 100);
                break;
            case 64:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 36 / 100);
                break;
            case 65:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 35 / 100);
                break;
            case 66:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 34 / 100);
                break;
            case 67:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 33 / 100);
                break;
            case 68:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 32 / 100);
                break;
            case 69:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 31 / 100);
                break;
            case 70:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 30 / 100);
                break;
            case 71:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 29 / 100);
                break;
            case 72:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 28 / 100);
                break;
            case 73:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 27 / 100);
                break;
            case 74:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 26 / 100);
                break;
            case 75:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 25 / 100);
                break;
            case 76:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 24 / 100);
                break;
            case 77:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 23 / 100);
                break;
            case 78:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 22 / 100);
                break;
            case 79:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 21 / 100);
                break;
            case 80:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 20 / 100);
                break;
            case 81:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 19 / 100);
                break;
            case 82:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 18 / 100);
                break;
            case 83:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 17 / 100);
                break;
            case 84:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 16 / 100);
                break;
            case 85:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 15 / 100);
                break;
            case 86:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 14 / 100);
                break;
            case 87:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 13 / 100);
                break;
            case 88:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 12 / 100);
                break;
            case 89:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 11 / 100);
                break;
            case 90:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 10 / 100);
                break;
            case 91:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 9 / 100);
                break;
            case 92:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 8 / 100);
                break;
            case 93:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 7 / 100);
                break;
            case 94:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 6 / 100);
                break;
            case 95:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 5 / 100);
                break;
            case 96:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 4 / 100);
                break;
            case 97:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 3 / 100);
                break;
            case 98:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 2 / 100);
                break;
            case 99:
                tinhgio(preferences.getInt("TOTAL_TIME", 16200) * 1 / 100);
                break;
            case 100:
                // A full battery shows 0 h 0 min in both branches of tinhgio, because the
                // reduction branch clamps 0 minus any reduction back to 0.
                tinhgio(0);
                break;


            default:
                break;
        }
    }

    /**
     * Receives battery broadcasts for as long as it is registered, from onCreateView to
     * onDestroyView. Registered without a handler, so onReceive runs on the main thread, where it
     * may update views directly.
     */
    public class BatteryBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only this action; the check keeps any other intent delivered here
            // from changing the display.
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                // When an extra is absent, level defaults to 0 and scale to 100, which reads as 0
                // percent and shows the full stored time.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int maxLevel = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                int chargeState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                int batteryState = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                // The charge status is applied before the percent is worked out; the icon update
                // and the gauge update do not depend on each other.
                Fm_Charger.this.setStatus(batteryState);
                // Multiplying before dividing keeps precision in integer arithmetic: level 150 of
                // scale 200 gives 15000 / 200 = 75, whereas 150 / 200 * 100 would give 0. The
                // result rounds down, so 199 of 200 shows 99.
                int percent = (level * 100) / maxLevel;
                waveLoadingView.setProgressValue(percent);
                waveLoadingView.setCenterTitle(percent + "%");
                // The same rounded-down percent drives both the gauge and the time estimate, so
                // the two always agree on one value.
                capnhatgio(percent);


            }

        }
    }

    /**
     * Picks which of the three status icons are visible and starts their endless rotation. Status
     * values other than charging, discharging and full, such as not charging or unknown, match no
     * case and leave the icons exactly as the previous broadcast set them.
     */
    public void setStatus(int batteryState) {
        switch (batteryState) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                imgFast.setVisibility(View.VISIBLE);
                // Passes itself as the end action, so each finished 360-degree turn starts another
                // one and the icon keeps spinning, one turn every 800 ms, with no stop condition.
                Runnable animation = new Runnable() {
                    @Override
                    public void run() {
                        // withEndAction exists only from API 16, Jelly Bean, so on older systems
                        // the icon is made visible but stays still.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // The linear interpolator keeps the speed constant within each turn,
                            // so turns join without slowing down or speeding up at each joint.
                            imgFast.animate().rotationBy(360f).withEndAction(this).setDuration(800).setInterpolator(new LinearInterpolator()).start();
                        }
                    }
                };
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Starts the first turn with the runnable as its end action; from then on the
                    // runnable starts every later turn itself.
                    imgFast.animate().rotationBy(360f).withEndAction(animation).setDuration(800).setInterpolator(new LinearInterpolator()).start();
                }
                // Hiding the other two icons leaves only the charging icon on screen while the
                // device charges.
                imgFull.setVisibility(View.GONE);
                imgTricke.setVisibility(View.GONE);

                break;
            // Discharging hides all three icons and starts no animation.
            case BatteryManager.BATTERY_STATUS_DISCHARGING:

                imgFast.setVisibility(View.GONE);
                imgFull.setVisibility(View.GONE);
                imgTricke.setVisibility(View.GONE);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                // A full battery shows two icons at once, each on its own loop of 1290 ms and 1600
                // ms per turn, so their angles drift apart over time.
                imgFull.setVisibility(View.VISIBLE);
                imgTricke.setVisibility(View.VISIBLE);
                imgFast.setVisibility(View.GONE);

                Runnable animation1 = new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            imgFull.animate().rotationBy(360f).withEndAction(this).setDuration(1290).setInterpolator(new LinearInterpolator()).start();
                        }
                    }
                };
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imgFull.animate().rotationBy(360f).withEndAction(animation1).setDuration(1290).setInterpolator(new LinearInterpolator()).start();
                }

                // The same self-restarting pattern as the loop above, applied to the second icon
                // with the longer period.
                Runnable animation2 = new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            imgTricke.animate().rotationBy(360f).withEndAction(this).setDuration(1600).setInterpolator(new LinearInterpolator()).start();
                        }
                    }
                };
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imgTricke.animate().rotationBy(360f).withEndAction(animation2).setDuration(1600).setInterpolator(new LinearInterpolator()).start();
                }
                break;
        }
    }

    /**
     * Pairs with the registration in onCreateView, so a view that is created again registers a
     * fresh receiver after the old one is gone.
     */
    @Override
    public void onDestroyView() {
        // The receiver was registered on the activity in onCreateView and must be removed with
        // that same activity, each time the view goes.
        getActivity().unregisterReceiver(batteryBroadcastReceiver);

        super.onDestroyView();
    }
}
