/*
 * Lists the model names held in Constantvalue.ARRMODELNAMES, one text row each. The shared static
 * list is read only when the screen is created, so it should be opened after a lookup has filled
 * it; an empty list gives an empty screen.
 */
package com.solrevio.voltechecker.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrevio.voltechecker.R;
import com.solrevio.voltechecker.utils.Constantvalue;

public class DeviceListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // The names that MainActivity's lookup downloaded, one a row.
        ListView lv_models = findViewById(R.id.lv_models);
        lv_models.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Constantvalue.ARRMODELNAMES));
    }
}
