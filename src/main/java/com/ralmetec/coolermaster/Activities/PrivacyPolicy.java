/*
 * Shows the privacy policy layout as its own screen; onCreate only sets that layout and holds no
 * other logic.
 */
package com.ralmetec.coolermaster.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralmetec.coolermaster.R;

public class PrivacyPolicy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
