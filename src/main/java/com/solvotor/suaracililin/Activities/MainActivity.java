package com.solvotor.suaracililin.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.solvotor.suaracililin.Fragments.MainFragment;
import com.solvotor.suaracililin.Models.DataModel;

/**
 * Launcher: loads the song list from assets and shows MainFragment. fragmentManager is static so
 * the song adapter can show its set-as menu.
 */
public class MainActivity extends AppCompatActivity {
    public static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are static, so they are cleared first or a second onCreate would list every
        // song twice.
        DataModel.ClearDataModel();
        new DataModel(this).JsonReader();
        fragmentManager = getSupportFragmentManager();
        // Only on a fresh start: after recreation the fragment manager restores MainFragment
        // itself, and replacing it again would build a second one.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(android.R.id.content, new MainFragment()).commit();
        }
    }
}
