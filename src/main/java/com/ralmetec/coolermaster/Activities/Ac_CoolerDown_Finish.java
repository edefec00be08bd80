/*
 * Shows the result of a cool-down and passes its state on to ServicePin. onCreate picks a drop
 * between 1.8℃ and 4.5℃, writes it with two flags to the "SHAREPRE" preferences, shows it, and
 * restarts ServicePin, which reads them. The finish button and the back arrow both lead through
 * onBackPressed to MainActivity. The share icon sends the app's store address as plain text
 * through a chooser.
 */
package com.ralmetec.coolermaster.Activities;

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

import java.text.DecimalFormat;
import java.util.Random;

/**
 * Shows the temperature drop of a cool-down, picked at random, and stores it for the screens that
 * show the temperature; ServicePin clears it again after 13 minutes.
 */
public class Ac_CoolerDown_Finish extends AppCompatActivity implements View.OnClickListener {
    Button btnHoanThanh;
    ImageView img_back, img_share;
    TextView txtTemperature;
    int min = 0, max = 0, random = 0;

    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooler_down_finish);
        btnHoanThanh = (Button) findViewById(R.id.btnHoanThanh);
        btnHoanThanh.setOnClickListener(this);
        img_back = (ImageView) findViewById(R.id.imgBack);
        img_back.setOnClickListener(this);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(this);
        txtTemperature = (TextView) findViewById(R.id.txtTemperature);

        sharedPreferences = getSharedPreferences("SHAREPRE", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // In tenths of a degree, like the battery broadcast: 18..45 is 1.8℃ to 4.5℃.
        min = 18;
        max = 45;
        // nextInt(28) returns 0 to 27, so adding 18 gives 18 to 45 with both ends included; a
        // stored 27, for example, shows as 2.7℃.
        random = new Random().nextInt((max - min) + 1) + min;
        editor.putInt("NHIET_DO_GIAM_DUOC", random);
        // Marks the cooler as in force and its effect as not yet reset; ServicePin flips both back
        // when its timer runs out.
        editor.putBoolean("DA_GIAM_NHIET_ROI", false);
        editor.putString("ENABLE_PHONE_COOLER", "ENABLE");
        // commit writes before returning, so the values are stored before the service is restarted
        // below.
        editor.commit();
        // random * 0.1 can carry float noise (18 gives 1.8000000000000003), and the "0.0" pattern
        // rounds it to one decimal, "1.8℃".
        txtTemperature.setText(new DecimalFormat("0.0").format(random * 0.1) + "\u2103");

        // Started afresh so that its first battery broadcast schedules the reset.
        Intent server = new Intent(this, ServicePin.class);
        // Stopping first makes startService create a new instance rather than only deliver another
        // start to one already running.
        stopService(server);
        startService(server);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The finish button and the back arrow fall through to the same exit as the system
            // back key.
            case R.id.btnHoanThanh:
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.img_share:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // The shared text is the store page address, built from this app's package name.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity and closes this screen rather than returning to whatever lay
        // under it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
