/*
 * Signs a user in with Firebase Authentication, then checks the account against the User
 * collection in Cloud Firestore before leaving the screen. signIn checks both fields, turns the
 * typed ID into an email and starts the sign-in. Its callback stores the account email in userid
 * and calls checkNew. checkNew looks for a document whose ID equals that email. No match goes to
 * WelcomeActivity, a match whose UDID equals Util.getID goes to SplashActivity, and any other
 * result stays here. redirect sets Util.VERIFIED, which onCreate reads after Util.loadSetting to
 * jump straight to SplashActivity.
 */
package com.velraria.dr.espmanager.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.velraria.dr.espmanager.R;
import com.velraria.dr.espmanager.Util.Util;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class LoginActivity extends AppCompatActivity {

    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private FirebaseFirestore db;

    EditText edtId, edtPassword;
    ImageView passwordBorder;
    /**
     * Email of the signed-in account, set in the signIn callback and then read by checkNew to find
     * the user's document and by redirect as the "userid" extra.
     */
    private String userid;
    /**
     * Starts false to match the masked input type set in onCreate; togglePassword keeps the two in
     * step.
     */
    private boolean passwordVisible = false;
    ImageView btnTogglePassword;
    CircularProgressBar circularProgressBar;
    private final String TAG = "LoginActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Util.loadSetting(this);
        // Util.loadSetting runs first so that this flag reflects what an earlier redirect stored
        // through Util.setSetting.
        if (Util.VERIFIED)
        {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        edtId = findViewById(R.id.edt_id);
        passwordBorder = findViewById(R.id.border);
        edtPassword = findViewById(R.id.edt_password);
        edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Colours the border under the password field teal_200 while it has focus and the disable
        // colour otherwise.
        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    passwordBorder.setBackgroundColor(getResources().getColor(R.color.teal_200));
                }else{
                    passwordBorder.setBackgroundColor(getResources().getColor(R.color.disable));
                }
            }
        });
        btnTogglePassword = findViewById(R.id.btn_togglevisible);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        circularProgressBar.setProgress(65f);
        circularProgressBar.setProgressWithAnimation(65f, 1000L);
        circularProgressBar.setProgressMax(200f);
        circularProgressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_RIGHT);
        circularProgressBar.setProgressBarWidth(8f);
        circularProgressBar.setBackgroundProgressBarWidth(20f);
        // Indeterminate mode makes the bar spin without tracking a value, so it serves only as a
        // busy indicator. signIn shows it, and every outcome of sign-in and checkNew hides it
        // again.
        circularProgressBar.setIndeterminateMode(true);
        circularProgressBar.setRoundBorder(true);
        // Must run in onCreate: onStart reads mAuth right after onCreate returns, and signIn and
        // checkNew use both clients.
        initApi();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Keep the currently signed-in user, if any.
        currentUser = mAuth.getCurrentUser();
    }

    public void initApi()
    {
        mAuth = FirebaseAuth.getInstance();
        db = FirebaseFirestore.getInstance();
    }

    /**
     * newDevice true means no User document matched userid, so the user goes to WelcomeActivity;
     * false means the device matched, so the user goes to SplashActivity.
     */
    public void redirect(boolean newDevice){
        // Setting this and calling Util.setSetting lets a later onCreate skip the login screen
        // when the loaded setting is true.
        Util.VERIFIED = true;
        Util.setSetting(this);
        circularProgressBar.setVisibility(View.INVISIBLE);
        Intent intent;
        if (newDevice)
        {
            intent = new Intent(this, WelcomeActivity.class);
        }
        else {
            intent = new Intent(this, SplashActivity.class);
        }
        intent.putExtra("userid", userid);
        startActivity(intent);
        finish();
    }
    public void checkNew(){
        Log.e("KILLL","Check");
        // Reads every document in the User collection and scans their IDs on the client rather
        // than fetching one document by ID.
        db.collection("User")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            boolean isNew = true;
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.e("document", document.getId());
                                if (document.getId().equals(userid)) {
                                    // DEVICEID is only written when a document matches, and it may
                                    // be null if that document has no UDID field.
                                    Util.DEVICEID = (String) document.get("UDID");
                                    isNew = false;
                                    break;
                                }
                            }
                            if (isNew) {
                                redirect(isNew);
                            } else {
                               // A null UDID counts as an unrecognised device, so a matched user
                               // with no stored UDID is refused with the toast below.
                               if (Util.DEVICEID != null && Util.DEVICEID.equals(Util.getID(LoginActivity.this))) {
                                    redirect(isNew);
                                } else {
                                    circularProgressBar.setVisibility(View.INVISIBLE);
                                    Toast.makeText(LoginActivity.this, "Device not recognized.",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            Log.w(TAG, "Error getting documents.", task.getException());
                            // On a failed query only the progress bar is hidden; the user gets no
                            // toast and stays on this screen.
                            circularProgressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }
    /**
     * passwordVisible is true while the password is shown. Each call switches between masked and
     * plain text and updates the icon to match.
     */
    public void togglePassword(View view) {
        edtPassword.setInputType(passwordVisible?InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD: InputType.TYPE_CLASS_TEXT);
        // Changing the input type moves the cursor, so this puts it back after the last character.
        edtPassword.setSelection(edtPassword.getText().toString().length());
        // Trace from the initial state: passwordVisible is false, so the field becomes plain text,
        // the icon becomes ic_invisible, and the flag flips to true. The next call masks the field
        // and shows ic_visible.
        btnTogglePassword.setImageResource(passwordVisible?R.drawable.ic_visible:R.drawable.ic_invisible);
        passwordVisible = !passwordVisible;
    }

    public void signIn(View v){
        String email = edtId.getText().toString()+"@test.com";
        String password = edtPassword.getText().toString();

        // The ID field is checked before the password. The first empty field gets focus and an
        // error icon, and nothing is sent.
        if (TextUtils.isEmpty(edtId.getText())) {
            edtId.requestFocus();
            edtId.setError("Name is required!", getResources().getDrawable( R.drawable.ic_required ));
            return;
        }

        if (TextUtils.isEmpty(edtPassword.getText())) {
            edtPassword.requestFocus();
            edtPassword.setError("Password is required!", getResources().getDrawable( R.drawable.ic_required ));
            return;
        }
       // The progress bar is shown only after both fields pass the checks.
       circularProgressBar.setVisibility(View.VISIBLE);
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, check the user's registered device
                            Log.d(TAG, "signInWithEmail:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            // The email read back from Firebase becomes the key that checkNew
                            // compares with User document IDs.
                            userid = user.getEmail();
                            checkNew();
                        } else {
                            circularProgressBar.setVisibility(View.INVISIBLE);
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithEmail:failure", task.getException());
                            Toast.makeText(LoginActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    public void OpenURL(View v)
    {
        Intent intent;
        // Only the view with ID link_faq opens Util.FAQURL; a click from any other view opens
        // Util.OTHERLINK.
        if (v.getId() == R.id.link_faq)
        {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Util.FAQURL));
        }
        else
        {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Util.OTHERLINK));
        }
        startActivity(intent);
    }

}
