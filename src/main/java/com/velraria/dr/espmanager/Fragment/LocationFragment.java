/*
 * Collects a location and sends it to the device. Creating the view clears the shared TIMESET and
 * LOCATIONSET flags and marks the send button disabled. Once the view exists, a DlgPicker in
 * location mode opens straight away so the user chooses how the location is set. Tapping the
 * location text posts message 2 to MainActivity's pickerHandler, which is the same message
 * DlgPicker sends for the manual location choice.
 */
package com.velraria.dr.espmanager.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.velraria.dr.espmanager.MainActivity;
import com.velraria.dr.espmanager.R;
import com.velraria.dr.espmanager.Util.DlgPicker;
import com.velraria.dr.espmanager.Util.Util;

import org.jetbrains.annotations.NotNull;

public class LocationFragment extends Fragment {
    public final String TAG="LocationFragment";
    TextView result;
    TextView location;
    ConstraintLayout btnSetNow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_location, container, false);
        Util.TIMESET=false;
        Util.LOCATIONSET=false;

        location=view.findViewById(R.id.location_selector);
        btnSetNow=view.findViewById(R.id.btn_setlocation);
        btnSetNow.setBackgroundResource(R.drawable.btn_background_disabled);

        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getInstance().pickerHandler.sendEmptyMessage(2);

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new DlgPicker((MainActivity)getActivity(), Util.LOCATIONMODE).show();

        // Sends Util.CURRENTLOCATION only after LOCATIONSET becomes true. When MyLocationListener
        // filled it, the string looks like "G13.4049L52.52l".
        view.findViewById(R.id.btn_setlocation).setOnClickListener(v->{
            if(Util.LOCATIONSET){
                Log.e(MainActivity.class.getSimpleName(),"post location to ESP32");
                ((MainActivity)getActivity()).PostData(Util.CURRENTLOCATION);
            }
        });
    }
}
