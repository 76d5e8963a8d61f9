/*
 * Lets the user pick one of the stored data files and start a sync. The spinner lists a
 * placeholder followed by every name in Util.localDataList, and its selection is written to the
 * shared Util.DATAINDEX. The sync button refuses while no file is chosen. Otherwise it records the
 * current time as the last update, saves it with the other settings, shows it, and asks
 * MainActivity to sync.
 */
package com.velraria.dr.espmanager.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.velraria.dr.espmanager.MainActivity;
import com.velraria.dr.espmanager.R;
import com.velraria.dr.espmanager.Util.Util;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class UpdateFragment extends Fragment {
    Spinner dataSpinner;
    ConstraintLayout btnSync;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_update, container, false);
        TextView lastdate=view.findViewById(R.id.last_update);

        dataSpinner = view.findViewById(R.id.data_spinner);
        ArrayList<String> spinnerArray=new ArrayList<>();
        spinnerArray.add("SELECT HERE");
        // Only the display text loses ".txt" (every occurrence), and positions stay aligned with
        // localDataList. For example, ["a.txt","b.txt"] becomes ["SELECT HERE","a","b"].
        for(String item:Util.localDataList){
            spinnerArray.add(item.replace(".txt",""));
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item,spinnerArray);

        dataSpinner.setAdapter(spinnerArrayAdapter);
        dataSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Position 2 in the example above sets DATAINDEX to 1, the index of "b.txt". The
            // placeholder gives -1.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first entry is the "SELECT HERE" placeholder
                Util.DATAINDEX=position-1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                return;
            }
        });

        lastdate.setText(Util.LASTDATE);

        btnSync=view.findViewById(R.id.btn_setsync);
        btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative index means the placeholder is selected, so nothing is saved or
                // synced.
                if(Util.DATAINDEX<0){
                    return;
                }
                // LASTDATE is set and persisted before syncData is called, so the new date is
                // stored whatever syncData then does.
                Util.LASTDATE=Util.getNow();
                Util.setSetting(getActivity());
                lastdate.setText(Util.LASTDATE);
                MainActivity.getInstance().syncData();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btn_selectdata).setOnClickListener(v->{
            ((MainActivity)getActivity()).ShowDatePicker();
        });
    }
}
