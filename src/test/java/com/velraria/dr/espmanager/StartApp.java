package com.velraria.dr.espmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velraria.dr.espmanager.Activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The app's start here: launches the launcher activity under Robolectric, its host, and prints what
 * its screen shows. Run it as the README says (mvn test -Dtest=StartApp); the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // Frames follow the clock, or the progress bar's endless animation never lets the looper idle.
        ShadowChoreographer.setPaused(true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("Started " + activity.getLocalClassName() + ", \"" + activity.getTitle() + "\":");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line += text.length() > 0 ? " \"" + text.getText() + "\"" : text.getHint() != null ? " (" + text.getHint() + ")" : "";
        }
        System.out.println(line);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
