package com.velraria.dr.espmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velraria.dr.espmanager.Util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the tests: Util's shared state as a fresh start has it, a device listener on
 * 127.0.0.1 that Util.PORT points at, waiting on the main looper, and finding views by their text.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ServerSocket device;

    @Before
    public void startDevice() throws IOException {
        // Frames follow the clock, or the progress bars' endless animations never let the looper idle.
        ShadowChoreographer.setPaused(true);
        Util.localDataList.clear();
        Util.dataNameList.clear();
        Util.sliderPathList.clear();
        Util.remoteSliderList.clear();
        Util.QUEUE.clear();
        Util.DATAINDEX = 0;
        device = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        device.setSoTimeout(5000);
        Util.PORT = device.getLocalPort();
    }

    @After
    public void stopDevice() throws IOException {
        device.close();
    }

    /** Runs the presenter's send delay, then returns the line that the device received. */
    protected String received() throws IOException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        try (Socket client = device.accept();
             BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()))) {
            return in.readLine();
        }
    }

    /** Lets the main looper and its clock run, 100 ms a step, until the condition holds (20 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 400);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                TimeUnit.MILLISECONDS.sleep(50); // real time: Thread.sleep follows the looper clock here
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that from starts, and checks its type. */
    protected static Intent next(Activity from, Class<? extends Activity> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper for 100 ms: fragment transactions wait for a frame. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** The first view under root whose text or hint is text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
