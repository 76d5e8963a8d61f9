/*
 * Drives LoginActivity and WelcomeActivity under Robolectric: a first sign-in goes through the
 * account form to the splash, a saved login skips straight to the splash, and an account then
 * opens only on the device that completed it. Other tests cover empty fields, a wrong password,
 * the password eye and the help links. Results that come after the click are awaited with waitFor,
 * and next checks which activity came up.
 */
package com.velraria.dr.espmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.InputType;
import android.widget.EditText;

import com.velraria.dr.espmanager.Activity.LoginActivity;
import com.velraria.dr.espmanager.Activity.SplashActivity;
import com.velraria.dr.espmanager.Activity.WelcomeActivity;
import com.velraria.dr.espmanager.Util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A new activity on each call, so errors and started activities belong to this sign-in alone.
     */
    private LoginActivity signIn(String id, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_id)).setText(id);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        withText(activity, "SIGN IN").performClick();
        return activity;
    }

    /**
     * Sets the ANDROID_ID the app reads and wipes the saved UserSetting preferences, so the next
     * launch knows no signed-in user.
     */
    private void onDevice(String androidId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        app.getSharedPreferences("UserSetting", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void newUserCompletesAccountThenOnlyItsDeviceGetsIn() {
        onDevice("device-a");
        LoginActivity login = signIn("user1", "password1");
        Intent welcomeIntent = next(login, WelcomeActivity.class);
        assertEquals("user1@test.com", welcomeIntent.getStringExtra("userid"));
        WelcomeActivity welcome = start(WelcomeActivity.class, welcomeIntent);
        ((EditText) welcome.findViewById(R.id.edt_username)).setText("Ann");
        ((EditText) welcome.findViewById(R.id.edt_useremail)).setText("ann@example.com");
        ((EditText) welcome.findViewById(R.id.edt_phone)).setText("555");
        withText(welcome, "COMPLETE ACCOUNT").performClick();
        next(welcome, SplashActivity.class);

        // The verified user is saved: the next launch goes straight to the splash.
        next(Robolectric.buildActivity(LoginActivity.class).setup().get(), SplashActivity.class);

        // Same device with the saved login wiped: signing in again leads to the splash without the
        // account form.
        onDevice("device-a");
        next(signIn("user1", "password1"), SplashActivity.class);

        // The same account on another device ID gets a toast and no new screen.
        onDevice("device-b");
        LoginActivity other = signIn("user1", "password1");
        waitFor(() -> "Device not recognized.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void formsReportEmptyFieldsAndWrongPassword() {
        // Empty fields are caught before any sign-in attempt, as errors set on the field at once.
        LoginActivity activity = signIn("", "secret");
        assertEquals("Name is required!", ((EditText) activity.findViewById(R.id.edt_id)).getError().toString());
        activity = signIn("user2", "");
        assertEquals("Password is required!", ((EditText) activity.findViewById(R.id.edt_password)).getError().toString());
        // A wrong password is reported by toast only after the attempt, hence the wait.
        activity = signIn("user2", "wrong");
        waitFor(() -> "Authentication failed.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The account form checks name, email and phone in that order.
        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent().putExtra("userid", "user2@test.com"));
        String[] errors = {"Name is required!", "Email is required!", "Phone is required!"};
        int[] fields = {R.id.edt_username, R.id.edt_useremail, R.id.edt_phone};
        // Each pass clicks with one more field still empty, reads that field's error, then fills
        // it, so the next click reaches the next check.
        for (int i = 0; i < 3; i++) {
            withText(welcome, "COMPLETE ACCOUNT").performClick();
            EditText field = welcome.findViewById(fields[i]);
            assertEquals(errors[i], field.getError().toString());
            field.setText("x");
        }
    }

    @Test
    public void eyeTogglesThePassword() {
        // Empty sign-in only to get a screen; the toggle works on the field whatever it holds.
        LoginActivity activity = signIn("", "");
        EditText password = activity.findViewById(R.id.edt_password);
        activity.findViewById(R.id.btn_togglevisible).performClick();
        // The first click shows the password as plain text; the second restores the password type.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        activity.findViewById(R.id.btn_togglevisible).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void helpLinksOpenTheirPages() {
        LoginActivity activity = signIn("", "");
        // Both links open a view intent, the FAQ with Util.FAQURL and Website with Util.OTHERLINK.
        activity.findViewById(R.id.link_faq).performClick();
        Intent faq = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals(Util.FAQURL, faq.getDataString());
        withText(activity, "Website").performClick();
        assertEquals(Util.OTHERLINK, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
