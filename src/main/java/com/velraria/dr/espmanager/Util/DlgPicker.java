/*
 * Asks the user to choose automatic or manual mode, for either the date or the location, and
 * forwards the choice to MainActivity's pickerHandler. The mode passed in only selects the radio
 * button labels and which message numbers are sent. The dialog closes after the first checked
 * change.
 */
package com.velraria.dr.espmanager.Util;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.velraria.dr.espmanager.MainActivity;
import com.velraria.dr.espmanager.R;

public class DlgPicker extends Dialog implements RadioGroup.OnCheckedChangeListener {
    RadioGroup mode;
    RadioButton modeAuto;
    RadioButton modeManual;
    boolean automode=true;

    MainActivity activity;
    private int SELECTMODE;

    public DlgPicker(@NonNull MainActivity activity,int mode) {
        super(activity);
        this.SELECTMODE=mode;
        this.activity=activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_datepicker);

        mode=findViewById(R.id.mode_selector);
        modeAuto=findViewById(R.id.mode_auto);
        modeManual=findViewById(R.id.mode_manual);

        mode.setOnCheckedChangeListener(this);

        // Only Util.DATEMODE gets the date labels; any other mode value gets the location labels.
        if(SELECTMODE==Util.DATEMODE){
            modeAuto.setText(activity.getResources().getString(R.string.txt_automode));
            modeManual.setText(activity.getResources().getString(R.string.txt_manulamode));
        }
        else{
            modeAuto.setText(activity.getResources().getString(R.string.txt_automode_location));
            modeManual.setText(activity.getResources().getString(R.string.txt_manulamode_location));
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        automode = checkedId == R.id.mode_auto;
        // Messages map as date manual 0, date auto 1, location manual 2 and location auto 3. Any
        // checked id other than mode_auto counts as manual.
        if(!automode){
            activity.pickerHandler.sendEmptyMessage(SELECTMODE==Util.DATEMODE?0:2);
        }
        else{
            activity.pickerHandler.sendEmptyMessage(SELECTMODE==Util.DATEMODE?1:3);
        }
        dismiss();
        Log.e("MODe",automode+"");
    }
}
