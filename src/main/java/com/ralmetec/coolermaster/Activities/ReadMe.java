/*
 * Shows the readme layout as a separate screen; onCreate only sets that layout and does nothing
 * else.
 */
package com.ralmetec.coolermaster.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralmetec.coolermaster.R;

public class ReadMe extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readme_policy);
    }
}
