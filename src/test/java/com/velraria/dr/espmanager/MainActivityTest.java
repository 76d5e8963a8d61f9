/*
 * Exercises MainActivity under Robolectric: the slider and the back button, the date and location
 * choices in manual and automatic mode, and the sync of a data file. Each sub-screen is opened
 * from the menu with open, and a mode is picked in its dialog with choose. Commands are checked
 * either on Util.QUEUE or, through received, as the line that reaches the test's listener, and
 * epochSeconds works out the expected time values from local date fields.
 */
package com.velraria.dr.espmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velraria.dr.espmanager.Activity.ContactActivity;
import com.velraria.dr.espmanager.Activity.SettingsActivity;
import com.velraria.dr.espmanager.Util.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

public class MainActivityTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * idle lets the fragment transaction from the menu click commit before the caller looks up its
     * views.
     */
    private MainActivity open(int menuButton) {
        MainActivity main = main();
        main.findViewById(menuButton).performClick();
        idle();
        return main;
    }

    /**
     * Clicks the given mode button in the newest dialog, then idles so that anything it posts to
     * the main looper runs.
     */
    private static void choose(int mode) {
        dialog().findViewById(mode).performClick();
        idle();
    }

    /**
     * The month counts from 0 as in the pickers, so 2024, 2, 5, 9, 7 is 5 March 2024 09:07 in the
     * default zone.
     */
    private static long epochSeconds(int year, int month, int day, int hour, int minute) {
        return LocalDateTime.of(year, month + 1, day, hour, minute).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    @Test
    public void sliderMenuBackAndOtherScreens() {
        for (String name : new String[]{"slide1.png", "slide2.png"}) {
            // Image files under the stubs folder; onCreate turns these paths into the slider's
            // drawables.
            Util.sliderPathList.add(new File("stubs/storage/Slider/image", name).getAbsolutePath());
        }
        MainActivity main = open(R.id.btn_sync);
        ImageView slider = main.findViewById(R.id.slider);
        assertNotNull(slider.getDrawable());
        // The first image shows at once, before any delay.
        assertSame(Util.sliderDrawable.get(0), slider.getDrawable());
        // One SLIDER_DELAY later the index has moved to 1 and the second image shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, Util.SLIDERINDEX);
        assertSame(Util.sliderDrawable.get(1), slider.getDrawable());

        // The sync screen is open, so back returns to the menu instead of closing the activity.
        assertFalse(main.is_first);
        assertNotNull(main.findViewById(R.id.btn_setsync));
        main.onBackPressed();
        idle();
        assertTrue(main.is_first);
        assertNotNull(main.findViewById(R.id.btn_location));

        main.findViewById(R.id.btn_settings).performClick();
        next(main, SettingsActivity.class);
        main.findViewById(R.id.btn_contact).performClick();
        // The contact intent is started for real so its screen's text can be checked.
        assertNotNull(withText(start(ContactActivity.class, next(main, ContactActivity.class)), "CONTACT US"));
    }

    @Test
    public void automaticDateTimeIsSentAsEpochSeconds() throws IOException {
        MainActivity main = open(R.id.btn_datetime);
        main.findViewById(R.id.btn_selectdata).performClick();
        choose(R.id.mode_auto);
        // Automatic mode takes the clock, so the stored fields must lie within two minutes of now.
        long sent = epochSeconds(Util.YEAR, Util.MONTH, Util.DAY, Util.HOUR, Util.MINUTE);
        assertTrue(Math.abs(Instant.now().getEpochSecond() - sent) < 120);
        main.findViewById(R.id.btn_setdatetime).performClick();
        // The command is T, then the epoch seconds, then .0.
        assertEquals("T" + sent + ".0", received());
    }

    @Test
    public void manualDateThenTimeAreSentOnlyOnceSet() {
        MainActivity main = open(R.id.btn_datetime);
        // Before any date is chosen, the set button queues nothing.
        main.findViewById(R.id.btn_setdatetime).performClick();
        assertTrue(Util.QUEUE.isEmpty());
        main.findViewById(R.id.btn_selectdata).performClick();
        choose(R.id.mode_manual);
        DatePickerDialog date = (DatePickerDialog) dialog();
        // Month 2 is March, so the button then reads 2024.3.5 9:07.
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) dialog();
        time.updateTime(9, 7);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2024.3.5 9:07", ((TextView) main.findViewById(R.id.btn_selectdata)).getText().toString());
        main.findViewById(R.id.btn_setdatetime).performClick();
        // Checked on the queue, without waiting for the device.
        assertEquals("T" + epochSeconds(2024, 2, 5, 9, 7) + ".0", Util.QUEUE.get(0));
    }

    @Test
    public void manualLocationIsSent() throws IOException {
        MainActivity main = open(R.id.btn_location);
        choose(R.id.mode_manual);
        // The fields are found by their hints, as both start empty.
        AlertDialog fields = (AlertDialog) dialog();
        ((EditText) withText(fields.getWindow().getDecorView(), "Longitude")).setText("13.4");
        ((EditText) withText(fields.getWindow().getDecorView(), "Latitude")).setText("52.5");
        fields.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("G13.4L52.5l", ((TextView) main.findViewById(R.id.location_selector)).getText().toString());
        main.findViewById(R.id.btn_setlocation).performClick();
        // The device gets the same string that the field shows.
        assertEquals("G13.4L52.5l", received());
    }

    @Test
    public void automaticLocationAsksForPermissionThenFollowsTheGpsFix() {
        MainActivity main = open(R.id.btn_location);
        choose(R.id.mode_auto);
        // Without the permission, the first attempt fails with a toast and asks for it.
        assertEquals(app.getString(R.string.msg_failed_getLocation), ShadowToast.getTextOfLatestToast());
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(app).grantPermissions(asked);
        // The grant is delivered by hand, which repeats the automatic attempt, now with the
        // permission.
        main.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(Util.LOCATIONPERMISSION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(13.404954);
        fix.setLatitude(52.520008);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        assertTrue(Util.LOCATIONSET);
        // Four decimals remain, cut off rather than rounded: 13.404954 gives 13.4049.
        assertEquals("G13.4049L52.5200l", ((TextView) main.findViewById(R.id.location_selector)).getText().toString());
    }

    @Test
    public void syncSendsTheChosenDataFileAndSavesTheDate() throws IOException {
        File data = new File(app.getFilesDir(), "data");
        data.mkdirs();
        // The file the splash would put into files/data, listed by name in Util.localDataList.
        Files.write(new File(data, "d1.txt").toPath(), "D1 text".getBytes());
        Util.localDataList.add("d1.txt");
        MainActivity main = open(R.id.btn_sync);
        Spinner spinner = main.findViewById(R.id.data_spinner);
        // Position 1 holds the file name without its .txt; the spinner starts on position 0.
        assertEquals("d1", spinner.getItemAtPosition(1));
        idle();
        // With the spinner still on position 0, set queues nothing.
        main.findViewById(R.id.btn_setsync).performClick();
        assertTrue(Util.QUEUE.isEmpty());

        spinner.setSelection(1);
        idle();
        main.findViewById(R.id.btn_setsync).performClick();
        // A successful sync saves a date under KEY_LASTUPDATE and shows the same text on screen.
        String saved = app.getSharedPreferences("UserSetting", Context.MODE_PRIVATE).getString(Util.KEY_LASTUPDATE, "");
        assertFalse(saved.isEmpty());
        assertEquals(saved, ((TextView) main.findViewById(R.id.last_update)).getText().toString());
        // The file's text is sent unchanged.
        assertEquals("D1 text", received());
    }
}
