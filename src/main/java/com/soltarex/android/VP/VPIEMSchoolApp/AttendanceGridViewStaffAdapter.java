/*
 * Reuses the whole marking adapter for a grid. Only the row layout changes; the students, marks,
 * taps and search all come from the parent.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.content.Context;

import java.util.ArrayList;

/**
 * The grid form of AttendanceListMarkAdapter: the same students, marks and search, one cell each.
 */
public class AttendanceGridViewStaffAdapter extends AttendanceListMarkAdapter {

    public AttendanceGridViewStaffAdapter(Context context, ArrayList<String> StudentCode, ArrayList<String> StudentName,
                                          ArrayList<String> DOB, ArrayList<String> StudentID, ArrayList<SearchClass> arraylist,
                                          ArrayList<String> AttendanceTypeID, ArrayList<String> AttendanceType) {
        super(context, StudentCode, StudentName, DOB, StudentID, arraylist, AttendanceTypeID, AttendanceType);
        // This works after super because getView reads rowLayout each time it inflates. The grid
        // layout must hold the same txtrollno, txtstudentname and txtmark views.
        rowLayout = R.layout.attendance_grid_item;
    }
}
