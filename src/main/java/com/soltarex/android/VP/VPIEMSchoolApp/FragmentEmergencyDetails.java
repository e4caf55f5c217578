/*
 * Fills the student's emergency card. It inflates the layout without attaching it, then passes the
 * stored student mobile, contact email and blood group from Util to FragmentUserDetails1.setValue,
 * one field id each. The values are read only when the view is built.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The student's contact in an emergency, from the Util fields of the stored profile row. */
public class FragmentEmergencyDetails extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emergency_details, container, false);
        FragmentUserDetails1.setValue(view, R.id.profilemobile, Util.uStudMob);
        FragmentUserDetails1.setValue(view, R.id.profileemail, Util.uContactEmailStudent);
        FragmentUserDetails1.setValue(view, R.id.profileblood, Util.uBloodGroup);
        return view;
    }
}
