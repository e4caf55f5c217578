package com.soltarex.android.VP.VPIEMSchoolApp;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** The offline drawer shell that the offline screens extend (completed by the offline issue). */
public class Navigation_offline extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainnew);
    }
}
