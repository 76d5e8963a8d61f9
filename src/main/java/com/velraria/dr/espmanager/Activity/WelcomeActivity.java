/*
 * Collects the user's name, email and phone number and checks that each one is filled in. It then
 * stores them in Firestore, together with a timestamp and a device ID from Util, under the
 * document id passed in the "userid" intent extra. A successful write opens SplashActivity, and a
 * failed one shows a toast so the user can retry.
 */
package com.velraria.dr.espmanager.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.velraria.dr.espmanager.R;
import com.velraria.dr.espmanager.Util.Util;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends AppCompatActivity {
    private final String TAG = "Welcome";
    CircularProgressBar circularProgressBar;
    private String userid;
    EditText userName, userEmail, userPhone;
    private FirebaseFirestore db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The document id used by CompleteAccount; it comes from the launching intent.
        userid = getIntent().getStringExtra("userid");
        userName = findViewById(R.id.edt_username);
        userEmail = findViewById(R.id.edt_useremail);
        userPhone = findViewById(R.id.edt_phone);
        db = FirebaseFirestore.getInstance();

        // The bar is set up as a spinner, and because indeterminate mode is on, the fixed progress
        // values set here act only as its starting state.
        circularProgressBar = findViewById(R.id.circularProgressBar);
        // Set Progress
        circularProgressBar.setProgress(65f);
        // or with animation
        circularProgressBar.setProgressWithAnimation(65f, 1000L); // =1s

        // Set Progress Max
        circularProgressBar.setProgressMax(200f);

        // Other
        circularProgressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_RIGHT);
        circularProgressBar.setProgressBarWidth(8f); // in DP
        circularProgressBar.setBackgroundProgressBarWidth(20f); // in DP
        circularProgressBar.setIndeterminateMode(true);
        circularProgressBar.setRoundBorder(true);
    }

    /**
     * Finishes this screen so that back does not return to the form.
     */
    public void redirect() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Checks the fields in order and stops at the first empty one, focusing it and showing an
     * error with an icon. Only emptiness is checked, not format.
     */
    public void CompleteAccount(View view) {
        if (TextUtils.isEmpty(userName.getText())) {
            userName.requestFocus();
            userName.setError("Name is required!", getResources().getDrawable(R.drawable.ic_required));
            return;
        } else if (TextUtils.isEmpty(userEmail.getText())) {
            userEmail.requestFocus();
            userEmail.setError("Email is required!", getResources().getDrawable(R.drawable.ic_required));
            return;
        } else if (TextUtils.isEmpty(userPhone.getText())) {
            userPhone.requestFocus();
            userPhone.setError("Phone is required!", getResources().getDrawable(R.drawable.ic_required));
            return;
        } else {
            // The spinner stays visible until either listener hides it.
            circularProgressBar.setVisibility(View.VISIBLE);
            Map<String, Object> user = new HashMap<>();
            user.put("name", userName.getText().toString());
            user.put("email", userEmail.getText().toString());
            user.put("phone", userPhone.getText().toString());
            user.put("date", Util.getNow());
            user.put("UDID", Util.getID(this));

            // set() writes the map as the whole content of User/<userid>, replacing any fields
            // already stored there.
            db.collection("User").document(userid)
                    .set(user)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            circularProgressBar.setVisibility(View.INVISIBLE);
                            redirect();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            circularProgressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(WelcomeActivity.this, "Saving failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }
}
