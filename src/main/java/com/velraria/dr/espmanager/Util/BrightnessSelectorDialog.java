/*
 * Shows a seek bar dialog for choosing a brightness level from 1 to 7 and reports it to the caller
 * as a command string. The seek bar runs from 0 to 6, and each change stores and displays the
 * position plus one. The save button hands "B" plus that level to the listener and hides the
 * dialog.
 */
package com.velraria.dr.espmanager.Util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velraria.dr.espmanager.R;

public class BrightnessSelectorDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    TextView mProgressText;
    ConstraintLayout mSetBrightnessButton;

    /**
     * Starts at 1, so saving before moving the bar sends "B1".
     */
    private int progress = 1;

    /**
     * Receives the finished command string, not the raw seek bar position.
     */
    public interface BrightnessSelectorListener{
        void onBrightnessSelected(String brightness);
    }

    private BrightnessSelectorListener listener;

    public BrightnessSelectorDialog(Activity activity, BrightnessSelectorListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_seekbar);

        mProgressText = findViewById(R.id.progress_value);
        mSetBrightnessButton = findViewById(R.id.btn_save_brightness);
        SeekBar seekBar = findViewById(R.id.seek_bar);
        seekBar.setMax(6);
        seekBar.setOnSeekBarChangeListener(this);

        mSetBrightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedValue="B"+progress;
                listener.onBrightnessSelected(selectedValue);
                hide();
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shifts the zero-based position up by one, so position 3 stores 4 and later sends "B4".
        this.progress = progress + 1;
        mProgressText.setText(String.valueOf(progress + 1));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
