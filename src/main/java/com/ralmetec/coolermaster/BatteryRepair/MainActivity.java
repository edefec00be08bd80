/*
 * Menu screen for the battery feature. The scan button sets CellView.scanned and starts
 * RepairBattery in SCAN mode; the repair button starts it in FIX mode with listErrors, but only
 * once a scan has been opened. listErrors comes from the "arrayErrors" extra that RepairBattery
 * sends back when its run completes, so a repair shows the cells found by the last scan.
 */
package com.ralmetec.coolermaster.BatteryRepair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.ralmetec.coolermaster.R;

public class MainActivity extends AppCompatActivity {

    public final int SCAN = 0;
    public final int FIX = 1;
    public int[] listErrors = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // Must come before setContentView; the catch covers a missing support action bar.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getSupportActionBar().hide();
        }catch (NullPointerException e){

        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_battery);
        InitBatteryRepairButton();
        // If extras exist without the array, listErrors stays null and is passed on as null.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            int[] list = bundle.getIntArray("arrayErrors");
            if(list != null) ChangeListErrors(list);
        } else {
            listErrors = new int[0];
        }
        // CellView's constructor reaches Tools, which needs this context to read shared
        // preferences.
        Tools.SetContext(this.getApplicationContext());
    }

    void ChangeListErrors(int[] a) {
        listErrors = new int[a.length];
        for (int i = 0; i < a.length; i++) {
            listErrors[i] = a[i];
        }
    }

    void InitBatteryRepairButton() {
        final Button btnOpenScan = (Button) findViewById(R.id.btnOpenScanAct);
        final Button btnOpenRepair = (Button) findViewById(R.id.btnOpenRepairAct);

        btnOpenScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CellView.scanned = true;
                Intent i = new Intent(MainActivity.this.getBaseContext(), RepairBattery.class);
                i.putExtra("action", SCAN);
                startActivity(i);
            }
        });

        btnOpenRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // scanned is static and never reset here, so after one scan the repair button
                // works for the rest of the process.
                if (CellView.scanned) {
                    Intent i =new Intent(MainActivity.this.getBaseContext(), RepairBattery.class);
                    i.putExtra("action", FIX);
                    i.putExtra("arrayErrors", listErrors);
                    startActivity(i);
                } else {
                    String text = MainActivity.this.getResources().getString(R.string.SCANFIRST);
                    Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts the app's main screen instead of finishing this activity.
        startActivity(new Intent(MainActivity.this, com.ralmetec.coolermaster.Activities.MainActivity.class));
    }
}
