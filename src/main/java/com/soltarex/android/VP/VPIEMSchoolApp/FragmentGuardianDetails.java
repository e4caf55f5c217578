/*
 * Fills the guardian layout with the father's and mother's names and mobile numbers held in Util's
 * static fields, each through FragmentUserDetails1.setValue, so a missing value reads "-".
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The student's guardians: the parents' names and mobile numbers the profile screen loaded. */
public class FragmentGuardianDetails extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guardian_details, container, false);
        // Util is read once, when the view is created; values set in Util later appear only when
        // the view is built again.
        FragmentUserDetails1.setValue(view, R.id.fathername, Util.uFatherName);
        FragmentUserDetails1.setValue(view, R.id.fathermobile, Util.uFatherContactNo);
        FragmentUserDetails1.setValue(view, R.id.mothername, Util.uMotherName);
        FragmentUserDetails1.setValue(view, R.id.mothermobile, Util.uMotherContactNo);
        return view;
    }
}
