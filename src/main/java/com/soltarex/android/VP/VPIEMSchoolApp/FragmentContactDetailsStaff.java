/*
 * Fills the staff contact card. It inflates the layout into the container without attaching it,
 * then passes the stored mobile number and email from Util to FragmentUserDetails1.setValue, each
 * with the field it goes into.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The staff member's contact details, from the Util fields of the stored profile row. */
public class FragmentContactDetailsStaff extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_details_staff, container, false);
        FragmentUserDetails1.setValue(view, R.id.profilemobile, Util.sStaffMobileNo);
        FragmentUserDetails1.setValue(view, R.id.profileemail, Util.sStaffEmail);
        return view;
    }
}
