/*
 * Shows a randomly chosen charge-time figure, picked from a range that depends on the stored
 * BATTERY_CURRENT value, as hours and minutes. It also saves that figure under
 * THOI_GIAN_SAC_GIAM_DUOC. The flag KIEM_TRA_SAC_NHANH_DC_BAT_HAY_CHUA, which defaults to true,
 * decides which path runs. When the flag is true, the screen picks from a band, stores the result,
 * clears the flag and starts or restarts Service_SacPin. When it is false, it only shows a small
 * random minute count. The Done button, the back image and the system back key all open
 * MainActivity and finish this screen.
 */
package com.ralmetec.coolermaster.Activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetec.coolermaster.R;
import com.ralmetec.coolermaster.Service_SacPin;

import java.util.Random;

public class Ac_FastCharge_Finish extends AppCompatActivity {
    ImageView img_back, img_share;
    Button btnHoanThanh;
    TextView txtHourt;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    TextView tv_gio, tv_phut;
    /**
     * min and max are the inclusive bounds of the chosen band in seconds, and random is the value
     * drawn from that band.
     */
    int min = 0, max = 0, random = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_charge__finish);
        // This is the same "SHAREPRE" store that Fm_BatInfo reads.
        sharedPreferences = getSharedPreferences("SHAREPRE", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        btnHoanThanh = (Button) findViewById(R.id.btnHoanThanh);
        btnHoanThanh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Ac_FastCharge_Finish.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        img_back = (ImageView) findViewById(R.id.imgBack);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Ac_FastCharge_Finish.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getApplication().getResources().getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.coolermaster");
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });
        tv_gio = (TextView) findViewById(R.id.txtHour);
        tv_phut = (TextView) findViewById(R.id.txtMinute);
        txtHourt = (TextView) findViewById(R.id.txtHourt);
        // Because the default is true, this branch runs when the key has never been written.
        if (sharedPreferences.getBoolean("KIEM_TRA_SAC_NHANH_DC_BAT_HAY_CHUA", true)) {
            Log.i("dev123", "======");
            // The bands are 15 or less, 16–35, 36–50, 51–70, 71–85, and above 85 in the final
            // else. A missing BATTERY_CURRENT reads as 0 and lands in this first band.
            if (sharedPreferences.getInt("BATTERY_CURRENT", 0) <= 15) {
                min = 3242;
                max = 3821;
                // nextInt(max - min + 1) + min gives a value in [min, max] with both ends
                // included, so here it is 3242 to 3821 seconds.
                random = new Random().nextInt((max - min) + 1) + min;
                editor.putInt("THOI_GIAN_SAC_GIAM_DUOC", random);
                editor.commit();

                // Worked example: 3700 seconds gives gio 1, a remainder of 100, and phut 1.
                int giay = random;
                int gio = giay / 3600;
                giay %= 3600;
                int phut = giay / 60;
                tv_gio.setText(gio + "");
                tv_phut.setText(phut + "");
            } else if (sharedPreferences.getInt("BATTERY_CURRENT", 0) > 15 && sharedPreferences.getInt("BATTERY_CURRENT", 0) <= 35) {
                Log.i("dev123", "======");
                min = 2294;
                max = 3610;
                random = new Random().nextInt((max - min) + 1) + min;
                editor.putInt("THOI_GIAN_SAC_GIAM_DUOC", random);
                editor.commit();

                int giay = random;
                int gio = giay / 3600;
                giay %= 3600;
                int phut = giay / 60;
                tv_gio.setText(gio + "");
                tv_phut.setText(phut + "");
            } else if (sharedPreferences.getInt("BATTERY_CURRENT", 0) > 35 && sharedPreferences.getInt("BATTERY_CURRENT", 0) <= 50) {
                min = 1811;
                max = 2712;
                random = new Random().nextInt((max - min) + 1) + min;
                editor.putInt("THOI_GIAN_SAC_GIAM_DUOC", random);
                editor.commit();

                // The hour view is not set here because the maximum of 2712 seconds is under an
                // hour. The range 1811–2712 seconds shows as 30 to 45 minutes.
                int phut = random / 60;
                tv_phut.setText(phut + "");
            } else if (sharedPreferences.getInt("BATTERY_CURRENT", 0) > 50 && sharedPreferences.getInt("BATTERY_CURRENT", 0) <= 70) {
                min = 618;
                max = 1337;
                random = new Random().nextInt((max - min) + 1) + min;
                editor.putInt("THOI_GIAN_SAC_GIAM_DUOC", random);
                editor.commit();

                int phut = random / 60;
                tv_phut.setText(phut + "");
            } else if (sharedPreferences.getInt("BATTERY_CURRENT", 0) > 70 && sharedPreferences.getInt("BATTERY_CURRENT", 0) <= 85) {
                min = 418;
                max = 1032;
                random = new Random().nextInt((max - min) + 1) + min;
                editor.putInt("THOI_GIAN_SAC_GIAM_DUOC", random);
                editor.commit();
                // Both hour views are hidden. The range 418–1032 seconds shows as 6 to 17 minutes.
                txtHourt.setVisibility(View.GONE);

                int phut = random / 60;
                tv_gio.setVisibility(View.GONE);
                tv_phut.setText(phut + "");
            } else {
                // This is the catch-all for values above 85. The range 318–837 seconds shows as 5
                // to 13 minutes.
                min = 318;
                max = 837;
                random = new Random().nextInt((max - min) + 1) + min;
                editor.putInt("THOI_GIAN_SAC_GIAM_DUOC", random);
                editor.commit();

                int phut = random / 60;
                tv_gio.setVisibility(View.GONE);
                tv_phut.setText(phut + "");
                txtHourt.setVisibility(View.GONE);
            }
            // Clearing the flag means the next onCreate that reads it takes the else branch below,
            // unless the flag has been set true again.
            editor.putBoolean("KIEM_TRA_SAC_NHANH_DC_BAT_HAY_CHUA",false);
            editor.commit();

            Intent newintent = new Intent(this, Service_SacPin.class);
            // If the service is already running, it is stopped and started again so that it always
            // receives a fresh start.
            if (!isMyServiceRunning(Service_SacPin.class)) {
                startService(newintent);
            } else {
                stopService(newintent);
                startService(newintent);
            }
        }else{
            Log.i("dev123", "===++===");
            // The range 118–237 seconds shows as 1 to 3 minutes. This value is only displayed and
            // never stored.
            min = 118;
            max = 237;
            random = new Random().nextInt((max - min) + 1) + min;
            txtHourt.setVisibility(View.GONE);

            int phut = random / 60;
            tv_gio.setVisibility(View.GONE);
            tv_phut.setText(phut + "");
        }
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started before this screen finishes, so back navigation goes there
        // instead of to Ac_FastCharger.
        startActivity(new Intent(Ac_FastCharge_Finish.this, MainActivity.class));
        finish();
        super.onBackPressed();
    }

    /**
     * Searches every running service, with no count limit, for a class name equal to
     * serviceClass's name, and returns true on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
