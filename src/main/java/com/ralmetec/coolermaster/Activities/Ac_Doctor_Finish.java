/*
 * Reads the battery level stored under "BATTERY_CURRENT" in the "SHAREPRE" preferences and draws a
 * random number of seconds from a range chosen by that level. It saves the number as
 * "TIME_TANG_LEN" and shows it as hours and minutes, or as minutes alone in the lowest band. It
 * also sets the "DATANGTHOIGIANROI" flag and starts ServicePin, stopping it first if it is already
 * running. The done and back controls return to MainActivity, and the share icon opens a
 * plain-text share chooser.
 */
package com.ralmetec.coolermaster.Activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetec.coolermaster.R;
import com.ralmetec.coolermaster.ServicePin;

import java.util.Random;

public class Ac_Doctor_Finish extends AppCompatActivity implements View.OnClickListener {
    Intent intent;
    Button btnHoanThanh;
    ImageView img_back;
    TextView tv_gio, tv_phut, tv_gio_des;
    /**
     * min and max are the inclusive bounds of the draw for the chosen band, and random holds the
     * drawn value.
     */
    int min = 0, max = 0, random = 0;

    ImageView img_share;


    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimize__finish);
        btnHoanThanh = (Button) findViewById(R.id.btnHoanThanh);
        btnHoanThanh.setOnClickListener(this);
        img_back = (ImageView) findViewById(R.id.imgBack);
        img_back.setOnClickListener(this);


        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(this);


        sharedPreferences = getSharedPreferences("SHAREPRE", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        tv_gio = (TextView) findViewById(R.id.txtHour);

        tv_phut = (TextView) findViewById(R.id.txtMinute);
        tv_gio_des = (TextView) findViewById(R.id.txtHourt);




        if (sharedPreferences != null) {
            // A missing key gives 0, which falls through to the lowest band.
            int level = sharedPreferences.getInt("BATTERY_CURRENT", 0);
            // Bands are tested from the top: 80 and above, 70–79, 60–69, 50–59, 35–49, 20–34, then
            // everything below 20. In each band nextInt(max - min + 1) gives 0 to max - min, so
            // adding min keeps the value within [min, max].
            if (level >= 80) {
                min = 10842;
                max = 12921;
                random = new Random().nextInt((max - min) + 1) + min;
                editor.putInt("TIME_TANG_LEN", random);
                editor.commit();
                // For example, random = 11000 gives 11000 / 3600 = 3 hours and (11000 % 3600) / 60
                // = 200 / 60 = 3 minutes.
                int hours = random / 3600;
                int minutes = (random % 3600) / 60;
                tv_gio.setText(hours + "");
                tv_phut.setText(minutes + "");
            } else if (level < 80 && level >= 70) {
                min = 9694;
                max = 10710;
                random = new Random().nextInt((max - min) + 1) + min;
                editor.putInt("TIME_TANG_LEN", random);
                editor.commit();
                int hours = random / 3600;
                int minutes = (random % 3600) / 60;
                tv_gio.setText(hours + "");
                tv_phut.setText(minutes + "");
            } else if (level < 70 && level >= 60) {
                min = 7511;
                max = 8912;
                random = new Random().nextInt((max - min) + 1) + min;
                editor.putInt("TIME_TANG_LEN", random);
                editor.commit();
                int hours = random / 3600;
                int minutes = (random % 3600) / 60;
                tv_gio.setText(hours + "");
                tv_phut.setText(minutes + "");
            } else if (level < 60 && level >= 50) {
                min = 5918;
                max = 7837;
                random = new Random().nextInt((max - min) + 1) + min;
                editor.putInt("TIME_TANG_LEN", random);
                editor.commit();
                int hours = random / 3600;
                int minutes = (random % 3600) / 60;
                tv_gio.setText(hours + "");
                tv_phut.setText(minutes + "");
            } else if (level < 50 && level >= 35) {
                min = 4218;
                max = 5837;
                random = new Random().nextInt((max - min) + 1) + min;
                editor.putInt("TIME_TANG_LEN", random);
                editor.commit();
                int hours = random / 3600;
                int minutes = (random % 3600) / 60;
                tv_gio.setText(hours + "");
                tv_phut.setText(minutes + "");
            } else if (level < 35 && level >= 20) {
                min = 3318;
                max = 4437;
                random = new Random().nextInt((max - min) + 1) + min;
                editor.putInt("TIME_TANG_LEN", random);
                editor.commit();
                int hours = random / 3600;
                int minutes = (random % 3600) / 60;
                tv_gio.setText(hours + "");
                tv_phut.setText(minutes + "");
            } else {
                // Every value in this band is below 3600, so the hour views are hidden and only
                // minutes are shown. For example, 2500 / 60 = 41.
                min = 2418;
                max = 3037;
                random = new Random().nextInt((max - min) + 1) + min;
                editor.putInt("TIME_TANG_LEN", random);
                editor.commit();
                int minutes = (random / 60);
                tv_gio.setVisibility(View.GONE);
                // findViewById returns null if the layout has no txtHourt view, so it is checked
                // before use.
                if (tv_gio_des != null) {
                    tv_gio_des.setVisibility(View.GONE);
                }
                tv_phut.setText(minutes + "");

            }






        // Written after the time value, on every visit to this screen.
        editor.putBoolean("DATANGTHOIGIANROI", true);
        editor.commit();





        // Restart the service if it is already running
        Intent server = new Intent(this, ServicePin.class);
        // A running ServicePin is stopped and then started again, rather than left as it is.
        if (!isMyServiceRunning(ServicePin.class)) {
            startService(server);
        } else {
            stopService(server);
            startService(server);
        }

    }


    }

    /**
     * Returns true at the first running service whose class name matches, and false if none does.
     * Integer.MAX_VALUE asks for the whole list.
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

    /**
     * The done button and the back icon both open MainActivity and finish. The share icon sends
     * the app name as subject and a link as text through a chooser.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnHoanThanh:
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.imgBack:
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.img_share:
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getApplication().getResources().getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.coolermaster");
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            default:
                break;
        }
    }


    /**
     * Opens MainActivity before the default back handling closes this screen.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, MainActivity.class));
        finish();

        super.onBackPressed();

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
