/*
 * Builds a sleep-schedule command from a display picked in a spinner and wake and sleep times
 * picked in time dialogs. onCreate connects the two time buttons to openTimePickerDialog and the
 * save button to onSaveClicked. Each picked time is copied into wakeTime or sleepTime and shown on
 * its button. Saving runs validate, formats the command, adds it to Util.QUEUE and asks
 * MainPresenter to process the queue.
 */
package com.velraria.dr.espmanager.Activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velraria.dr.espmanager.R;
import com.velraria.dr.espmanager.Util.Util;
import com.velraria.dr.espmanager.beans.TimeBean;
import com.velraria.dr.espmanager.presenters.MainPresenter;

import java.util.Calendar;

public class SetSleepTimeActivity extends AppCompatActivity implements  AdapterView.OnItemSelectedListener   {
    TimeBean wakeTime, sleepTime;
    TextView wakeTimeText, sleepTimeText;
    MainPresenter mainPresenter;
    /**
     * Stays null until the spinner reports a position above 0; validate refuses to save while it
     * is null.
     */
    String selectedDisplay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_sleep_time);
        mainPresenter = new MainPresenter(this);
        wakeTime = new TimeBean();
        sleepTime = new TimeBean();
        wakeTimeText =findViewById(R.id.activity_set_sleep_time_btn_wake_time);
        sleepTimeText = findViewById(R.id.activity_set_sleep_time_btn_sleep_time);
        setupSpinners();
        findViewById(R.id.activity_set_sleep_time_btn_sleep_time).setOnClickListener(view ->{
            openTimePickerDialog("SLEEP");
        });

        findViewById(R.id.activity_set_sleep_time_btn_wake_time).setOnClickListener(view ->{
            openTimePickerDialog("WAKE");
        });
        findViewById(R.id.activity_set_sleep_time_btn_save).setOnClickListener(view ->{
            onSaveClicked();
        });
    }


    public void setupSpinners(){
        setupDisplaySpinner();
    }


    public void setupDisplaySpinner(){
        Spinner spinner = findViewById(R.id.activity_set_sleep_time_spinner_display);
// Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.select_display, R.layout.spinner_item);
// Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.spinner_item);
// Apply the adapter to the spinner
        spinner.setAdapter(adapter);


        spinner.setOnItemSelectedListener(this);
    }

    /**
     * Copies into the existing bean rather than replacing the field. Any type other than "SLEEP"
     * or "WAKE" is ignored.
     */
    private void setTime(String type, TimeBean time){
    if (type.equals("SLEEP")) {
        sleepTime.copy(time);
        sleepTimeText.setText(sleepTime.generateString(false));

    }else if(type.equals("WAKE")){
        wakeTime.copy(time);
        wakeTimeText.setText(wakeTime.generateString(false));
    }
}

    void openTimePickerDialog(final String type){

        // The dialog opens at the current time. The false argument selects a 12-hour picker,
        // though onTimeSet still receives the hour as 0 to 23.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                setTime(type, new TimeBean(hour, minute));
            }
        }, hour, minute, false);
            timePickerDialog.show();
    }

    /**
     * Checks display, then wake time, then sleep time; the first missing one gets its own toast
     * and stops the check.
     */
    private boolean validate(){
        if (selectedDisplay ==null){
            Toast.makeText(this, "Please select a Display", Toast.LENGTH_SHORT).show();
            return false;
        }if (!wakeTime.isTimeSet()){
            Toast.makeText(this, "Please select the wake time", Toast.LENGTH_SHORT).show();
            return false;
        }if(!sleepTime.isTimeSet()){
            Toast.makeText(this, "Please select the sleep time", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private String generateCommand(){
        if (validate()) {
            // Display "D2" gives "SD2W", then the wake string, then "S" and the sleep string, each
            // from generateString(true).
            return String.format("S%sW%sS%s", selectedDisplay, wakeTime.generateString(true), sleepTime.generateString(true));
        }
        // A null result means validate has already shown a toast, and onSaveClicked then sends
        // nothing.
        return null;
    }


    private void onSaveClicked(){
        String command = generateCommand();
        if (command!=null){
            Toast.makeText(this, command, Toast.LENGTH_SHORT).show();
            // The command is queued before processMessageQueue is called, so the presenter finds
            // it on Util.QUEUE.
            Util.QUEUE.add(command);
            mainPresenter.processMessageQueue();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is skipped and leaves any earlier choice in place. Position i maps to "D" +
        // i, so the third entry, position 2, gives "D2".
        if (i >0) {
            selectedDisplay = "D" + i;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
