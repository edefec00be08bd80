/*
 * Shows battery details from ACTION_BATTERY_CHANGED broadcasts, using a receiver that is
 * registered when the view is created and removed when it is destroyed. Each broadcast updates
 * several fields: the arc percentage and the temperature, which may be lowered by a stored
 * NHIET_DO_GIAM_DUOC amount. It also updates voltage, technology, status, health and charging
 * method. Capacity is shown either from a "current" extra or from a random estimate. The refresh
 * button finishes the host activity and starts it again with its own intent, which rebuilds this
 * fragment.
 */
package com.ralmetec.coolermaster.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.ralmetec.coolermaster.R;

import java.text.DecimalFormat;
import java.util.Random;

public class Fm_BatInfo extends Fragment {
    /**
     * Khai báo
     */
    View view;
    TextView txtVol, txtBatCapacityCurent, txtTemp, txtHealth, txtTechBat, txTem;
    TextView txtCapacityCurent, txtChargingMethod, txtStatus;
    LinearLayout lnChargingMethod;

    ArcProgress arc_Battery;
    Typeface typeface;
    String BatteryStatus = "";
    BatteryReceiver myBattery;

    SharedPreferences preferences;
    TextView txtAppName1, txtAppName2;
    Button btnRefresh;

    /**
     * khởi tạo
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so no container layout parameters are applied.
        view = View.inflate(getActivity(), R.layout.fm_info, null);
        // The asset font is applied only to txtTemp.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DroidSerif-Italic.ttf");

        // This is the "SHAREPRE" store that Ac_FastCharge_Finish also writes.
        preferences = getActivity().getSharedPreferences("SHAREPRE", Context.MODE_PRIVATE);
        txtVol = (TextView) view.findViewById(R.id.txtVol);
        txtTemp = (TextView) view.findViewById(R.id.txtTemp);
        txtHealth = (TextView) view.findViewById(R.id.txtHealth);
        txtTechBat = (TextView) view.findViewById(R.id.txtTechBat);
        txtCapacityCurent = (TextView) view.findViewById(R.id.txtCapacityCurent);
        txtBatCapacityCurent = (TextView) view.findViewById(R.id.txtBatCapacityCurent);
        lnChargingMethod = (LinearLayout) view.findViewById(R.id.lnChargingMethod);
        txtChargingMethod = (TextView) view.findViewById(R.id.txtChargingMethod);
        txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        btnRefresh = (Button) view.findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = getActivity().getIntent(); // gets the previously created intent
                getActivity().finish(); // finish current activity
                // Starting the same intent after finish recreates the activity, and with it a new
                // fragment and a new receiver registration.
                startActivity(myIntent);
            }
        });

        txTem = (TextView) view.findViewById(R.id.txTem);
        txtTemp.setTypeface(typeface);

        arc_Battery = (ArcProgress) view.findViewById(R.id.arc_Battery);
        myBattery = new BatteryReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state soon after registering, not only on the next change.
        getActivity().registerReceiver(myBattery, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistered through the activity it was registered on, so it no longer runs once the
        // fragment's view is gone.
        getActivity().unregisterReceiver(myBattery);
        super.onDestroyView();
    }

    // Kiểm tra sức khỏe và Hiệu xuất Pin
    public void setHealth(int health) {
        // Health values not listed here, including the default 0, leave txtHealth showing its
        // previous text.
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                txtHealth.setText(getResources().getString(R.string.BATTERY_HEALTH_UNKNOWN));
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                txtHealth.setText(getResources().getString(R.string.BATTERY_HEALTH_GOOD));
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                txtHealth.setText(getResources().getString(R.string.BATTERY_HEALTH_OVERHEAT));
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                txtHealth.setText(getResources().getString(R.string.BATTERY_HEALTH_DEAD));
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                txtHealth.setText(getResources().getString(R.string.BATTERY_HEALTH_OVER_VOLTAGE));
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                txtHealth.setText(getResources().getString(R.string.BATTERY_HEALTH_UNSPECIFIED_FAILURE));
                break;
        }
    }

    // Tình trạng chi tiết về PIN
    public void charginMethod(int plugged) {
        // Only AC and USB are handled; any other non-zero plug type leaves the row visible with
        // its previous text.
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                BatteryStatus = "AC";
                txtChargingMethod.setText(BatteryStatus);
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                BatteryStatus = "USB";
                txtChargingMethod.setText(BatteryStatus);
                break;
        }
    }

    //Trạng thái hoạt động của PIN
    public void setStatus(int status) {
        // BATTERY_STATUS_UNKNOWN reuses the BATTERY_HEALTH_UNKNOWN string.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                txtStatus.setText(getResources().getString(R.string.BATTERY_HEALTH_UNKNOWN));
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                txtStatus.setText(getResources().getString(R.string.BATTERY_STATUS_CHARGING));
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                txtStatus.setText(getResources().getString(R.string.BATTERY_STATUS_DISCHARGING));
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                txtStatus.setText(getResources().getString(R.string.BATTERY_STATUS_NOT_CHARGING));
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                txtStatus.setText(getResources().getString(R.string.BATTERY_STATUS_FULL));
                break;
        }
    }

    /**
     * class sử lý trạng thái của PIN
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                //  Nhiệt độ Pin hiện tại
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                DecimalFormat decimalFormat = new DecimalFormat("0.0");

                // Worked examples: level 45 with scale 100 gives 45, and level 90 with scale 200
                // also gives 45. Integer division drops the fraction.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // An EXTRA_SCALE of 0 would divide by zero here.
                int percent = (level * 100) / scale;

                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                arc_Battery.setProgress(percent);

                // An EXTRA_PLUGGED of 0 means not connected, so the charging-method row is
                // hidden.
                if (plugged == 0) {
                    lnChargingMethod.setVisibility(View.GONE);
                } else {
                    lnChargingMethod.setVisibility(View.VISIBLE);
                }

                // The extra named "current" is read as a double with a default of 0 and divided by
                // 1000. When it is 0, the capacity code below uses the random estimate.
                double BatCurent = intent.getDoubleExtra("current", 0);
                BatCurent = BatCurent / 1000;

                // The flag defaults to true, which shows the raw temperature. When it is false,
                // the stored reduction is subtracted in the same tenths unit. For example, 352
                // minus 30 is 322, which shows as "32.2℃".
                if (preferences.getBoolean("DA_GIAM_NHIET_ROI", true)) {
                    txTem.setText(decimalFormat.format(temp * 0.1) + "℃");
                    txtTemp.setText(decimalFormat.format(temp * 0.1) + "℃");
                } else {
                    int nhietdoSauGiam = temp - preferences.getInt("NHIET_DO_GIAM_DUOC", 0);
                    txTem.setText(decimalFormat.format(nhietdoSauGiam * 0.1) + "℃");
                    txtTemp.setText(decimalFormat.format(nhietdoSauGiam * 0.1) + "℃");
                }

                // Millivolts are scaled to volts, so 4012 shows as "4.0V" under the one-decimal
                // pattern.
                txtVol.setText(decimalFormat.format(voltage * 0.001) + "V");
                txtTechBat.setText("" + intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));

                //Trạng thái hoạt động của PIN
                setStatus(status);
                // Kiểm tra sức khỏe và Hiệu xuất Pin
                setHealth(health);
                // Tình trạng chi tiết về PIN
                charginMethod(plugged);

                // A new value between 2600 and 3280 inclusive is drawn on every broadcast, so the
                // displayed total can change each time.
                int dungluong = new Random().nextInt((3280-2600)+1)+2600;
                if (BatCurent == 0){
                    // This uses integer arithmetic: 3000 * 45 / 100 gives 1350 mAh.
                    txtCapacityCurent.setText((dungluong * percent/100) +" mAh");
                    txtBatCapacityCurent.setText(dungluong +" mAh");
                }else{
                    txtCapacityCurent.setText(BatCurent + "mAh");
                    txtBatCapacityCurent.setText(dungluong +" mAh");
                }
            }
        }
    }
}
