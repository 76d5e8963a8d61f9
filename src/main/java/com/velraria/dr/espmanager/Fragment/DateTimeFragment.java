/*
 * Lets the user open the date picker and then send the chosen date and time to the device.
 * Creating the view clears the shared Util.TIMESET and Util.LOCATIONSET flags and gives the send
 * button its disabled background. Taps on send are then ignored until other code sets Util.TIMESET
 * again.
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
import com.velraria.dr.espmanager.Util.Util;

import org.jetbrains.annotations.NotNull;

public class DateTimeFragment extends Fragment {
    public final String TAG="DateTimeFragment";
    TextView result;
    TextView location;
    ConstraintLayout btnSetNow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_datetime, container, false);
        Util.TIMESET=false;
        Util.LOCATIONSET=false;

        btnSetNow=view.findViewById(R.id.btn_setdatetime);
        btnSetNow.setBackgroundResource(R.drawable.btn_background_disabled);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btn_selectdata).setOnClickListener(v->{
            ((MainActivity)getActivity()).ShowDatePicker();
        });

        view.findViewById(R.id.btn_setdatetime).setOnClickListener(v->{
            if(Util.TIMESET){
                // Util.YEAR through Util.MINUTE are read from shared state, so they must be filled
                // before TIMESET becomes true. The stamp is divided by 1000 with integer division,
                // so 1234567 is sent as "T1234.0".
                long stamp=((MainActivity)getActivity()).convertToTimeStamp(Util.YEAR, Util.MONTH,Util.DAY,Util.HOUR,Util.MINUTE);
                Log.e(MainActivity.class.getSimpleName(),"post datetime to ESP32");
                ((MainActivity)getActivity()).PostData("T"+stamp/1000+".0");
            }
        });
    }
}
