/*
 * Shows the contact screen by inflating the activity_contact layout; the activity keeps no state
 * and has no other behaviour.
 */
package com.velraria.dr.espmanager.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velraria.dr.espmanager.R;

public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }
}
