/*
 * Activity that only inflates the activity_stop_alarm layout on creation and holds no state of its
 * own.
 */
package com.ralmetec.coolermaster;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class StopAlarm extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_alarm);
    }
}
