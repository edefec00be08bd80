/*
 * Hosts the CellView and starts its run from the "action" extra: SCAN begins a scan from a gray
 * grid, and FIX loads the cell array from "arrayErrors" and begins a repair. It preloads an
 * interstitial that the view shows when the run ends. The back key only works once the view
 * reports 100 percent, and it then returns the resulting cell array to MainActivity.
 */
package com.ralmetec.coolermaster.BatteryRepair;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.ralmetec.coolermaster.Ads.InterstitialUtils;
import com.ralmetec.coolermaster.R;

public class RepairBattery extends AppCompatActivity {

    public final int SCAN = 0;
    public final int FIX = 1;
    CellView cvBatteryCells;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_battery);
        InterstitialUtils.loadInterstitialAd();
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        } catch (NullPointerException e) {
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cvBatteryCells = (CellView) findViewById(R.id.cvBatteryCells);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "action" reads as 0, which is SCAN.
            switch (bundle.getInt("action")) {
                case SCAN:
                    BeginScan();
                    break;
                case FIX:
                    // FIX needs a non-null array; it replaces the grid-sized array, so the repair
                    // shows the scan's red cells.
                    cvBatteryCells.initListDetectedNode(bundle.getIntArray("arrayErrors"));
                    BeginFix();
                    break;
            }
        }
    }

    void BeginScan() {
        cvBatteryCells.SetCellViewState(cvBatteryCells.SCAN, 0);
    }

    void BeginFix() {
        cvBatteryCells.SetCellViewState(cvBatteryCells.FIX, 0);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the run completes; after that the cell array goes to MainActivity,
        // which passes it on to the next repair.
        if (cvBatteryCells.percent == 100) {
            Intent i = new Intent(getBaseContext(), MainActivity.class);
            i.putExtra("arrayErrors", cvBatteryCells.listDetectedNode);
            startActivity(i);
        }
    }

    public void createSettingDialog() {
        final Dialog settingsDialog = new Dialog(this);
        settingsDialog.setContentView(R.layout.dlg_back_to_main);
        settingsDialog.setTitle(R.string.app_name);
        Button optimizer = (Button) settingsDialog.findViewById(R.id.btnOptimizer);
        optimizer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        settingsDialog.show();
    }
}
