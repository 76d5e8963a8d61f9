/*
 * Runs the splash screen against a temporary folder that serves as the Storage bucket through the
 * "firebase.storage" property. Before each test the bucket holds three data files and one slider
 * image, while the local data folder holds a1.txt and a stale old.txt, so two files are missing.
 * Each test builds the activity, answers the update dialog where one appears, and checks the local
 * folders once MainActivity follows.
 */
package com.velraria.dr.espmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.mikhaellopez.circularfillableloaders.CircularFillableLoaders;
import com.velraria.dr.espmanager.Activity.SplashActivity;
import com.velraria.dr.espmanager.Util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

public class SplashActivityTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    private final File local = new File(app.getFilesDir(), "data");
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private static void write(File folder, String name) throws IOException {
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), name.getBytes());
    }

    @Before
    public void fillStorage() throws IOException {
        for (String name : new String[]{"a1.txt", "a2.txt", "a3.txt"}) {
            write(new File(storage.getRoot(), "Data"), name);
        }
        write(new File(storage.getRoot(), "Slider/image"), "s1.png");
        write(local, "a1.txt");
        write(local, "old.txt");
        // The stub storage reads this property on each call, so a test can switch buckets at any
        // point.
        System.setProperty("firebase.storage", storage.getRoot().getPath());
    }

    @After
    public void restoreStorage() {
        // Restores the stub's default bucket so that later tests see the sample tree and not a
        // deleted temporary folder.
        System.setProperty("firebase.storage", "stubs/storage");
    }

    /**
     * Waits for the update dialog and checks that its title begins with the count of missing
     * files, which is 2 (a2.txt and a3.txt) for the seeded folders.
     */
    private SplashActivity untilAsked(int missing) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals(missing + " " + app.getString(R.string.txt_updatedata), ((TextView) dialog().findViewById(R.id.title)).getText().toString());
        return splash;
    }

    @Test
    public void okDownloadsTheMissingFilesWithProgressThenOpensMain() {
        SplashActivity splash = untilAsked(2);
        int[] loaderProgress = {0};
        // Swaps in a loader that only records the last progress value, so the test can read that
        // value afterwards.
        ReflectionHelpers.setField(splash, "circularFillableLoaders", new CircularFillableLoaders(splash) {
            @Override
            public void setProgress(int progress) {
                loaderProgress[0] = progress;
            }
        });
        dialog().findViewById(R.id.btn_ok).performClick();
        next(splash, MainActivity.class);
        assertEquals(Arrays.asList("a1.txt", "a2.txt", "a3.txt"), Util.localDataList);
        assertTrue(new File(local, "a3.txt").exists());
        assertFalse(new File(local, "old.txt").exists());
        assertTrue(new File(app.getFilesDir(), "slider/s1.png").exists());
        // Lets the posted progress updates run before checking that they reach 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(100, loaderProgress[0]);
    }

    @Test
    public void offlineTheStoredFilesStayAndCancelStillOpensMain() throws IOException {
        write(new File(app.getFilesDir(), "slider"), "s0.png");
        // Points at a folder that does not exist, which the stub treats as an unreachable bucket
        // whose listings fail.
        System.setProperty("firebase.storage", new File(storage.getRoot(), "offline").getPath());
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        // Offline, no local file is removed, not even the stale one.
        assertTrue(new File(local, "old.txt").exists());
        assertTrue(new File(app.getFilesDir(), "slider/s0.png").exists());

        System.setProperty("firebase.storage", storage.getRoot().getPath());
        SplashActivity splash = untilAsked(2);
        dialog().findViewById(R.id.btn_cancel).performClick();
        next(splash, MainActivity.class);
        // Cancel keeps the files already stored but still removes old.txt, which the bucket lacks.
        assertTrue(new File(local, "a1.txt").exists());
        assertFalse(new File(local, "old.txt").exists());
    }
}
