/*
 * Shows a spinner of time zones loaded from a string array resource and reports the chosen one to
 * the caller. Selecting any item after the first stores "Tz" plus its text. The save button passes
 * that string to the listener and hides the dialog, but does nothing until such an item has been
 * selected.
 */
package com.velraria.dr.espmanager.Util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velraria.dr.espmanager.R;

public class SelectTimeZoneDialog extends Dialog implements AdapterView.OnItemSelectedListener {

    Spinner mTimeZoneSpinner;
    ConstraintLayout mSetTimezoneButton;
    String selectedTimeZone;

    public interface TimeZoneSelectorListener{
        void onTimeZoneSelected(String selectedZone);
    }

    private TimeZoneSelectorListener listener;

    public SelectTimeZoneDialog(Context context, TimeZoneSelectorListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_time_zone_dialog);

        initUi();
    }

    public void initUi(){

        mTimeZoneSpinner = findViewById(R.id.set_timezone_spinner_display);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.select_timezone, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        mTimeZoneSpinner.setAdapter(adapter);

        mTimeZoneSpinner.setOnItemSelectedListener(this);
        mSetTimezoneButton = findViewById(R.id.btn_save_brightness);

        mSetTimezoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null until onItemSelected sees a position above 0.
                if(selectedTimeZone!=null){
                    listener.onTimeZoneSelected(selectedTimeZone);
                    hide();
                }
            }
        });
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is skipped and leaves the previous choice in place, so going back to it after
        // picking another item still saves that earlier item. An item whose text is X is stored as
        // "TzX".
        if(i>0){
            this.selectedTimeZone = "Tz" + adapterView.getSelectedItem().toString();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
