/*
 * Builds the staff details view from Util's staff fields, each shown through
 * FragmentUserDetails1.setValue so that a missing value reads "-"; the fields must be set before
 * the view is created.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The staff member's (or principal's) details: the Util fields the profile screen filled from the
 * stored profile row (SatffProfileOffline offline, UserProfile online). Read-only.
 */
public class FragmentUserDetails1Staff extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_details1_staff, container, false);
        // Every id here must be a TextView in fragment_user_details1_staff, because setValue casts
        // whatever view it finds.
        FragmentUserDetails1.setValue(view, R.id.profilesalutation, Util.sSalutation);
        FragmentUserDetails1.setValue(view, R.id.profilename, Util.sStaffName);
        FragmentUserDetails1.setValue(view, R.id.profiledob, Util.StaffDOB);
        FragmentUserDetails1.setValue(view, R.id.profilegender, Util.sGender);
        FragmentUserDetails1.setValue(view, R.id.profileblood, Util.sBloodGroup);
        FragmentUserDetails1.setValue(view, R.id.profilemarital, Util.sMaritalStatus);
        FragmentUserDetails1.setValue(view, R.id.profilemobile, Util.sStaffMobileNo);
        FragmentUserDetails1.setValue(view, R.id.profileemail, Util.sStaffEmail);
        return view;
    }
}
