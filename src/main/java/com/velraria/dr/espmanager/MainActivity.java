/*
 * Runs the main screen: a fragment container that opens on the action menu, an image slider fed
 * from Util.sliderPathList, and buttons to the settings and contact screens. Date and location
 * choices arrive as messages on pickerHandler, are stored in Util's static fields, and are echoed
 * through showChoice onto whatever fragment is open. A command leaves by being appended to
 * Util.QUEUE, after which MainPresenter is asked to work through it. onCreate publishes the static
 * instance and builds the presenter before the first fragment is added, and onDestroy stops the
 * slider loop and the location updates.
 */
package com.velraria.dr.espmanager;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.velraria.dr.espmanager.Activity.ContactActivity;
import com.velraria.dr.espmanager.Activity.SettingsActivity;
import com.velraria.dr.espmanager.Fragment.ActionFragment;
import com.velraria.dr.espmanager.Util.DlgPicker;
import com.velraria.dr.espmanager.Util.Util;
import com.velraria.dr.espmanager.presenters.MainPresenter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;

/**
 * Main screen: the slider images in turn, the action menu with its sub-screens, and the way to the
 * settings and contact screens. pickerHandler takes the date and location choices, and PostData
 * sends a command to the device through MainPresenter.
 */
public class MainActivity extends AppCompatActivity {
    private static final int SLIDER_DELAY = 3000;
    /**
     * Set in onCreate to the most recently created activity and not cleared here, so getInstance
     * returns null only before the first onCreate.
     */
    private static MainActivity instance;
    /**
     * True while the action menu shows; back on a sub-screen returns to the menu.
     */
    public boolean is_first = true;
    /**
     * Built in onCreate with this activity; PostData goes through it, so commands can only be
     * posted once onCreate has run.
     */
    MainPresenter mainPresenter;
    ImageView slider;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set first, so getInstance already returns this activity while the fragment and the
        // handlers below start up.
        instance = this;
        mainPresenter = new MainPresenter(this);
        UpdateScreen(new ActionFragment());
        findViewById(R.id.btn_settings).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
        findViewById(R.id.btn_contact).setOnClickListener(v -> startActivity(new Intent(this, ContactActivity.class)));

        slider = findViewById(R.id.slider);
        // The shared list is rebuilt on every onCreate, so a recreated activity does not add a
        // second copy of each image.
        Util.sliderDrawable.clear();
        for (String path : Util.sliderPathList) {
            Util.sliderDrawable.add(Drawable.createFromPath(path));
        }
        // Restart at the first image; message 0 shows it without advancing.
        Util.SLIDERINDEX = 0;
        // With no images the loop never starts, which also keeps the modulo in sliderHandler away
        // from a size of zero.
        if (!Util.sliderDrawable.isEmpty()) {
            sliderHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending message 1, which would otherwise keep reposting itself and touching
        // the slider view after the activity is gone.
        sliderHandler.removeCallbacksAndMessages(null);
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(Util.locationListener);
        super.onDestroy();
    }

    /**
     * Message 0 shows Util.SLIDERINDEX, message 1 moves on to the next image first; either way the
     * next image follows after SLIDER_DELAY ms.
     */
    Handler sliderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Wraps around: with two images the index goes 0, 1, 0 at 0, 3000 and 6000 ms.
            if (msg.what == 1) {
                Util.SLIDERINDEX = (Util.SLIDERINDEX + 1) % Util.sliderDrawable.size();
            }
            slider.setImageDrawable(Util.sliderDrawable.get(Util.SLIDERINDEX));
            // Each message schedules the next one, so while the loop runs a single message is
            // pending at a time.
            sendEmptyMessageDelayed(1, SLIDER_DELAY);
            super.handleMessage(msg);
        }
    };

    public void UpdateScreen(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // On the menu itself, back leaves as usual; from any other fragment it returns to the menu
        // instead.
        if (is_first) {
            super.onBackPressed();
            return;
        }
        UpdateScreen(new ActionFragment());
        is_first = true;
    }

    public void ShowDatePicker() {
        new DlgPicker(this, Util.DATEMODE).show();
    }

    /**
     * Messages from DlgPicker and LocationFragment: 0 manual date, 1 automatic date, 2 manual
     * location, 3 automatic location.
     */
    public Handler pickerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Calendar now = Calendar.getInstance();
            // Manual: the date picker opens first and its callback opens the time picker, both
            // seeded with now and the time in 24-hour form; setTime runs only once both are
            // confirmed.
            if (msg.what == 0) {
                new DatePickerDialog(MainActivity.this, (datePicker, year, month, day) ->
                        new TimePickerDialog(MainActivity.this, (timePicker, hour, minute) -> setTime(year, month, day, hour, minute),
                                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show(),
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
            } else if (msg.what == 1) {
                // Automatic: the current date and time go straight to setTime, with the month
                // still counted from 0.
                setTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
            } else if (msg.what == 2) {
                showLocationDialog();
            } else if (msg.what == 3) {
                // Without the permission, ask for it; onRequestPermissionsResult tries again.
                Util.LOCATIONPERMISSION = Util.getLocation(MainActivity.this);
                if (!Util.LOCATIONPERMISSION) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, fine location as requested above, decides; a grant sends message
        // 3 again so getLocation runs with the permission in place.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickerHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Stores the raw picker values, month from 0, and marks the time as set; the shown text adds 1
     * to the month and pads only the minute, so 2024, 2, 5, 9, 7 shows as 2024.3.5 9:07.
     */
    private void setTime(int year, int month, int day, int hour, int minute) {
        Util.YEAR = year;
        Util.MONTH = month;
        Util.DAY = day;
        Util.HOUR = hour;
        Util.MINUTE = minute;
        Util.TIMESET = true;
        showChoice(R.id.btn_selectdata, String.format(Locale.US, "%d.%d.%d %d:%02d", year, month + 1, day, hour, minute), R.id.btn_setdatetime);
    }

    /**
     * Called once Util.CURRENTLOCATION holds a location, from the manual dialog or MyLocationListener.
     */
    public void showLocation() {
        Util.LOCATIONSET = true;
        // location_selector shows the string as stored, e.g. G13.4L52.5l.
        showChoice(R.id.location_selector, Util.CURRENTLOCATION, R.id.btn_setlocation);
    }

    /**
     * Shows the chosen value on the open screen and enables its set button, where it has them.
     */
    private void showChoice(int fieldId, String text, int buttonId) {
        // findViewById searches the whole window, so these are null when the open fragment lacks
        // them; the Util values are kept either way.
        View field = findViewById(fieldId);
        View button = findViewById(buttonId);
        if (field instanceof TextView) {
            ((TextView) field).setText(text);
        }
        if (button != null) {
            button.setBackgroundResource(R.drawable.btn_background_enabled);
        }
    }

    private void showLocationDialog() {
        EditText longitude = new EditText(this);
        EditText latitude = new EditText(this);
        longitude.setHint("Longitude");
        latitude.setHint("Latitude");
        // Number keyboard with a decimal point and a minus sign, enough for negative coordinates.
        int decimal = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        longitude.setInputType(decimal);
        latitude.setInputType(decimal);
        LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(longitude);
        fields.addView(latitude);
        new AlertDialog.Builder(this)
                .setTitle(R.string.txt_manulamode_location)
                .setView(fields)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Same form as MyLocationListener's, e.g. "G13.4049L52.5200l".
                    if (longitude.length() > 0 && latitude.length() > 0) {
                        // Longitude goes before latitude; if either field is empty, OK just closes
                        // the dialog and the earlier Util.CURRENTLOCATION stays.
                        Util.CURRENTLOCATION = "G" + longitude.getText() + "L" + latitude.getText() + "l";
                        showLocation();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Epoch milliseconds of the local date and time, month counted from 0 as the pickers give it.
     */
    public long convertToTimeStamp(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds that getInstance would carry over from now,
        // so the same inputs always give the same value.
        calendar.clear();
        // Read in the default time zone, so 2024, 2, 5, 9, 7 means 5 March 2024 09:07 local time.
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    public void PostData(String data) {
        // The command is added to the queue first, so it is already there when processMessageQueue
        // runs.
        Util.QUEUE.add(data);
        mainPresenter.processMessageQueue();
    }

    /**
     * Sends the text of the chosen data file, which the splash put into files/data.
     */
    public void syncData() {
        // The name comes from Util.localDataList at Util.DATAINDEX; the whole file is read,
        // decoded as UTF-8 and posted as one command.
        File file = new File(new File(getFilesDir(), "data"), Util.localDataList.get(Util.DATAINDEX));
        try {
            PostData(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A missing or unreadable file is only logged, and nothing is queued.
            Log.e("syncData", "failed " + e);
        }
    }
}
