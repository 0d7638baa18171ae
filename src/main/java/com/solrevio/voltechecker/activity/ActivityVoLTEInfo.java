/*
 * Shows the VoLTE explanation screen from its layout; it keeps no state and reads nothing from its
 * intent.
 */
package com.solrevio.voltechecker.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solrevio.voltechecker.R;

public class ActivityVoLTEInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volte_info);
    }
}
