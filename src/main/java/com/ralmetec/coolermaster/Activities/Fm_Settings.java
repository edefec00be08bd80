/*
 * Shows five on/off settings and keeps each one in a boolean in the "SHAREPRE" preferences file.
 * onCreateView gets the preferences and editor, then init finds the rows and check boxes and hooks
 * each row to onClick. After that, checkbox copies the stored values into the boxes. A row click
 * reads the current value, writes the opposite with commit and sets that row's box to match, so
 * box and stored value stay in step. Each key uses the same default in both places: true for the
 * first three and false for wifi and vibrate, so a key never written shows and flips consistently.
 */
package com.ralmetec.coolermaster.Activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ralmetec.coolermaster.R;

public class Fm_Settings extends Fragment implements View.OnClickListener {
    LinearLayout lnNotiuser, lnFastCharger, lnFullAlarm, lnWifi, lnVibrate;
    CheckBox cbUser, cbFastCharger, cbFullAlarm, cbWifi, cbVibrate;
    /**
     * Holds the inflated layout; init searches it, so it must be assigned first.
     */
    View view = null;
    /**
     * Used only to cancel notification 345 when battery-info notifications are switched off.
     */
    NotificationManager notificationManager;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fm_setting, null);
        notificationManager = (NotificationManager) getActivity().getSystemService(Context.
                NOTIFICATION_SERVICE);
        sharedPreferences = getActivity().getSharedPreferences("SHAREPRE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // init must come before checkbox, which sets the boxes that init looks up.
        init();
        checkbox();

        return view;
    }

    /**
     * Only the row layouts get this fragment as click listener; the check boxes are looked up just
     * so they can be set.
     */
    private void init() {
        lnNotiuser = (LinearLayout) view.findViewById(R.id.lnNotiuser);
        lnNotiuser.setOnClickListener(this);
        cbUser = (CheckBox) view.findViewById(R.id.cbUser);
        lnFastCharger = (LinearLayout) view.findViewById(R.id.lnFastCharger);
        lnFastCharger.setOnClickListener(this);
        cbFastCharger = (CheckBox) view.findViewById(R.id.cbFastCharger);
        lnFullAlarm = (LinearLayout) view.findViewById(R.id.lnFullAlarm);
        lnFullAlarm.setOnClickListener(this);
        cbFullAlarm = (CheckBox) view.findViewById(R.id.cbFullAlarm);
        lnWifi = (LinearLayout) view.findViewById(R.id.lnWifi);
        lnWifi.setOnClickListener(this);
        cbWifi = (CheckBox) view.findViewById(R.id.cbWifi);
        lnVibrate = (LinearLayout) view.findViewById(R.id.lnVibrate);
        lnVibrate.setOnClickListener(this);
        cbVibrate = (CheckBox) view.findViewById(R.id.cbVibrate);
    }

    /**
     * The defaults here must match those in onClick, or an unwritten key would show one state and
     * flip from another.
     */
    private void checkbox() {
        if (sharedPreferences.getBoolean("SETTING_NOTIFY_BATTERY_INFO", true)) {
            cbUser.setChecked(true);
        } else {
            cbUser.setChecked(false);
        }
        if (sharedPreferences.getBoolean("SETTING_SAC_NHANH", true)) {
            cbFastCharger.setChecked(true);
        } else {
            cbFastCharger.setChecked(false);
        }
        if (sharedPreferences.getBoolean("SETTING_BAOPINDAY", true)) {
            cbFullAlarm.setChecked(true);
        } else {
            cbFullAlarm.setChecked(false);
        }
        if (sharedPreferences.getBoolean("SETTING_TAT_WIFI_TU_DONG", false)) {
            cbWifi.setChecked(true);
        } else {
            cbWifi.setChecked(false);
        }
        if (sharedPreferences.getBoolean("SETTING_VIBRATE", false)) {
            cbVibrate.setChecked(true);
        } else {
            cbVibrate.setChecked(false);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Turning this off also removes notification 345 at once; turning it back on posts
            // nothing here.
            case R.id.lnNotiuser:
                if (sharedPreferences.getBoolean("SETTING_NOTIFY_BATTERY_INFO", true)) {
                    editor.putBoolean("SETTING_NOTIFY_BATTERY_INFO", false);
                    // commit writes synchronously, so the new value is stored before the box
                    // changes and before the next click reads it.
                    editor.commit();
                    cbUser.setChecked(false);
                    notificationManager.cancel(345);
                } else {
                    editor.putBoolean("SETTING_NOTIFY_BATTERY_INFO", true);
                    editor.commit();
                    cbUser.setChecked(true);
                }
                break;
            case R.id.lnFastCharger:
                if (sharedPreferences.getBoolean("SETTING_SAC_NHANH", true)) {
                    editor.putBoolean("SETTING_SAC_NHANH", false);
                    editor.commit();
                    cbFastCharger.setChecked(false);
                } else {
                    editor.putBoolean("SETTING_SAC_NHANH", true);
                    editor.commit();
                    cbFastCharger.setChecked(true);
                }
                break;
            case R.id.lnFullAlarm:
                if (sharedPreferences.getBoolean("SETTING_BAOPINDAY", true)) {
                    editor.putBoolean("SETTING_BAOPINDAY", false);
                    editor.commit();
                    cbFullAlarm.setChecked(false);
                } else {
                    editor.putBoolean("SETTING_BAOPINDAY", true);
                    editor.commit();
                    cbFullAlarm.setChecked(true);
                }
                break;
            case R.id.lnWifi:
                // Wifi and vibrate default to false, so their first click turns them on.
                if (sharedPreferences.getBoolean("SETTING_TAT_WIFI_TU_DONG", false)) {
                    editor.putBoolean("SETTING_TAT_WIFI_TU_DONG", false);
                    editor.commit();
                    cbWifi.setChecked(false);
                } else {
                    editor.putBoolean("SETTING_TAT_WIFI_TU_DONG", true);
                    editor.commit();
                    cbWifi.setChecked(true);
                }
                break;
            case R.id.lnVibrate:
                if (sharedPreferences.getBoolean("SETTING_VIBRATE", false)) {
                    editor.putBoolean("SETTING_VIBRATE", false);
                    editor.commit();
                    cbVibrate.setChecked(false);

                } else {
                    editor.putBoolean("SETTING_VIBRATE", true);
                    editor.commit();
                    cbVibrate.setChecked(true);
                }
                break;
        }
    }
}
