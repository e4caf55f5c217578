/*
 * Builds the student details view by copying Util's static profile fields into the layout's text
 * views, one setValue call per field. Those fields must be set before the fragment creates its
 * view. setValue also serves the guardian and staff detail fragments, so a change to it changes
 * all three screens.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The student's details: the Util fields the profile screen filled from the stored profile row
 * (StudentProfileOffline offline, UserProfile online). Read-only.
 */
public class FragmentUserDetails1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_details1, container, false);
        setValue(view, R.id.profilename, Util.uStudentName);
        setValue(view, R.id.profilecode, Util.uStudentCode);
        setValue(view, R.id.profileclass, Util.uuClassName);
        setValue(view, R.id.profilehouse, Util.uHouseName);
        setValue(view, R.id.profiledob, Util.uStudentDOB);
        setValue(view, R.id.profilepob, Util.uStudPOB);
        setValue(view, R.id.profilegender, Util.StudGender);
        setValue(view, R.id.profileblood, Util.uBloodGroup);
        setValue(view, R.id.profilenationality, Util.uStudNationality);
        setValue(view, R.id.profiletongue, Util.MotherTounge);
        setValue(view, R.id.profileaadhar, Util.uStudAdharNo);
        setValue(view, R.id.profilepassport, Util.uStudPassport);
        setValue(view, R.id.profilemobile, Util.uStudMob);
        setValue(view, R.id.profileemail, Util.uContactEmailStudent);
        return view;
    }

    /** Shows a value in the view with that id; null, empty and the text "null" show as "-". */
    static void setValue(View view, int id, String value) {
        // The id must name a TextView inside the given view, since the found view is cast without
        // a check.
        TextView text = (TextView) view.findViewById(id);
        // The font is loaded from the assets on every call, that is once per field shown.
        text.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), "OpenSans-Light_0.ttf"));
        // null, "" and "NULL" all show "-", since the text "null" counts as missing in any case; a
        // value such as "O+" is shown as it is.
        text.setText(value == null || value.isEmpty() || value.equalsIgnoreCase("null") ? "-" : value);
    }
}
