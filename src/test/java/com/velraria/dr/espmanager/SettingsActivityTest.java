/*
 * Checks the commands the settings screens send for brightness, time zone and sleep times, reading
 * them back from the test's listener or from Util.QUEUE. The settings screen is reached the way a
 * user gets there, through the main screen's settings button. The last test closes the listener so
 * that sending fails and the failure dialog shows.
 */
package com.velraria.dr.espmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.velraria.dr.espmanager.Activity.SetSleepTimeActivity;
import com.velraria.dr.espmanager.Activity.SettingsActivity;
import com.velraria.dr.espmanager.Util.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class SettingsActivityTest extends AppTestBase {
    /**
     * Goes through MainActivity, so the settings screen starts from the intent that the button
     * sends.
     */
    private SettingsActivity settings() {
        MainActivity main = main();
        main.findViewById(R.id.btn_settings).performClick();
        return start(SettingsActivity.class, next(main, SettingsActivity.class));
    }

    /**
     * Empty when the latest dialog has no title view, so waitFor keeps polling instead of failing
     * on null.
     */
    private static String dialogTitle() {
        TextView title = dialog().findViewById(R.id.title);
        return title == null ? "" : title.getText().toString();
    }

    @Test
    public void brightnessLevelIsSentAndReported() throws IOException {
        settings().findViewById(R.id.btn_set_brightness).performClick();
        ((SeekBar) dialog().findViewById(R.id.seek_bar)).setProgress(3);
        dialog().findViewById(R.id.btn_save_brightness).performClick();
        // Progress 3 is sent as B4: the level is one above the seek bar position.
        assertEquals("B4", received());
        // After the send, the dialog's title changes to the success text.
        waitFor(() -> "Data Updated Successfully.".equals(dialogTitle()));
    }

    @Test
    public void timeZoneEntryIsSent() throws IOException {
        settings().findViewById(R.id.btn_time_zone).performClick();
        Spinner zones = dialog().findViewById(R.id.set_timezone_spinner_display);
        zones.setSelection(3);
        idle();
        dialog().findViewById(R.id.btn_save_brightness).performClick();
        // Tz followed by the chosen spinner entry, unchanged.
        assertEquals("Tz" + zones.getItemAtPosition(3), received());
    }

    @Test
    public void dialogsLeftAloneSendB1AndNoTimeZone() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.btn_time_zone).performClick();
        // With the time zone left on its first entry, save keeps the dialog open and sends
        // nothing.
        dialog().findViewById(R.id.btn_save_brightness).performClick();
        assertTrue(dialog().isShowing());
        assertTrue(Util.QUEUE.isEmpty());
        settings.findViewById(R.id.btn_set_brightness).performClick();
        dialog().findViewById(R.id.btn_save_brightness).performClick();
        // Brightness left untouched is progress 0, sent as B1.
        assertEquals("B1", Util.QUEUE.get(0));
    }

    private static void pickTime(SetSleepTimeActivity screen, int button, int hour, int minute) {
        screen.findViewById(button).performClick();
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void sleepTimesAreSentOnceAllAreChosen() throws IOException {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.btn_sleep_time).performClick();
        SetSleepTimeActivity screen = start(SetSleepTimeActivity.class, next(settings, SetSleepTimeActivity.class));
        String[] missing = {"Please select a Display", "Please select the wake time", "Please select the sleep time"};
        // Save checks display, wake time and sleep time in that order, showing one toast for the
        // first that is missing.
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.activity_set_sleep_time_btn_save).performClick();
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
            if (i == 0) {
                ((Spinner) screen.findViewById(R.id.activity_set_sleep_time_spinner_display)).setSelection(2);
                idle();
            } else if (i == 1) {
                pickTime(screen, R.id.activity_set_sleep_time_btn_wake_time, 7, 5);
            }
        }
        assertTrue(Util.QUEUE.isEmpty());
        pickTime(screen, R.id.activity_set_sleep_time_btn_sleep_time, 22, 30);
        // The screen shows times in the colon form.
        assertEquals("07:05", ((TextView) screen.findViewById(R.id.activity_set_sleep_time_btn_wake_time)).getText().toString());
        screen.findViewById(R.id.activity_set_sleep_time_btn_save).performClick();
        // S, then D with display position 2, W with the wake time and S with the sleep time, both
        // times as four digits.
        assertEquals("SD2W0705S2230", received());
    }

    @Test
    public void refusedConnectionShowsFailureWhoseOkOpensSettings() throws IOException {
        SettingsActivity settings = settings();
        // Closing the listener makes the connection fail.
        device.close();
        settings.findViewById(R.id.btn_set_brightness).performClick();
        dialog().findViewById(R.id.btn_save_brightness).performClick();
        waitFor(() -> dialogTitle().startsWith("CONNECTION FAILURE"));
        dialog().findViewById(R.id.btn_ok).performClick();
        // OK on the failure dialog opens the system settings.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }
}
