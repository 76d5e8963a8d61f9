/*
 * Settings screen with three buttons. Brightness and time-zone dialogs report their choice back
 * through listener interfaces that this activity implements, and the sleep-time button opens
 * SetSleepTimeActivity. Both dialog callbacks show the received string in a toast, add it to
 * Util.QUEUE and ask the MainPresenter created in onCreate to process the queue.
 */
package com.velraria.dr.espmanager.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velraria.dr.espmanager.R;
import com.velraria.dr.espmanager.Util.BrightnessSelectorDialog;
import com.velraria.dr.espmanager.Util.SelectTimeZoneDialog;
import com.velraria.dr.espmanager.Util.Util;
import com.velraria.dr.espmanager.presenters.MainPresenter;

public class SettingsActivity extends AppCompatActivity implements BrightnessSelectorDialog.BrightnessSelectorListener, AdapterView.OnItemSelectedListener, SelectTimeZoneDialog.TimeZoneSelectorListener{
    MainPresenter mainPresenter;
    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_settings);
        mainPresenter = new MainPresenter(this);
        findViewById(R.id.btn_set_brightness).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is passed twice, as the dialog's context and as the
                // BrightnessSelectorListener that receives onBrightnessSelected.
                BrightnessSelectorDialog brightnessSelectorDialog = new BrightnessSelectorDialog(SettingsActivity.this, SettingsActivity.this);
                brightnessSelectorDialog.show();
            }
        });


        findViewById(R.id.btn_sleep_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, SetSleepTimeActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_time_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is both the context and the TimeZoneSelectorListener, so the choice
                // comes back through onTimeZoneSelected.
                SelectTimeZoneDialog selectTimeZoneDialog = new SelectTimeZoneDialog(SettingsActivity.this, SettingsActivity.this);
                selectTimeZoneDialog.show();
            }
        });
    }

    @Override
    public void onBrightnessSelected(String command) {

        Toast.makeText(this, command, Toast.LENGTH_SHORT).show();
        // The string from the dialog is queued exactly as received, with no check or formatting
        // here.
        Util.QUEUE.add(command);
        mainPresenter.processMessageQueue();
    }

    @Override
    public void onTimeZoneSelected(String timeZone) {
        Toast.makeText(this, timeZone, Toast.LENGTH_SHORT).show();
        // The time-zone string itself is the queued command; it goes through the same queue as the
        // brightness command.
        Util.QUEUE.add(timeZone);
        mainPresenter.processMessageQueue();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
