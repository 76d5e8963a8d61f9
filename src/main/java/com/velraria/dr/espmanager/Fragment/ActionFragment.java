/*
 * Shows the action menu and turns each of its three buttons into a navigation step. Location,
 * date-time and sync each build a new fragment, hand it to the hosting MainActivity through
 * UpdateScreen, and then set the activity's is_first flag to false.
 */
package com.velraria.dr.espmanager.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velraria.dr.espmanager.MainActivity;
import com.velraria.dr.espmanager.R;

import org.jetbrains.annotations.NotNull;

public class ActionFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_action, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each listener casts getActivity() to MainActivity, so this fragment must be hosted by
        // that activity. A new fragment instance is made on every tap rather than reused.
        view.findViewById(R.id.btn_location).setOnClickListener(v->{
            Fragment fragment=new LocationFragment();
            ((MainActivity)getActivity()).UpdateScreen(fragment);
            ((MainActivity)getActivity()).is_first=false;
        });
        view.findViewById(R.id.btn_datetime).setOnClickListener(v->{
            Fragment fragment=new DateTimeFragment();
            ((MainActivity)getActivity()).UpdateScreen(fragment);
            ((MainActivity)getActivity()).is_first=false;
        });
        view.findViewById(R.id.btn_sync).setOnClickListener(v->{
            Fragment fragment=new UpdateFragment();
            ((MainActivity)getActivity()).UpdateScreen(fragment);
            ((MainActivity)getActivity()).is_first=false;
        });
    }
}
