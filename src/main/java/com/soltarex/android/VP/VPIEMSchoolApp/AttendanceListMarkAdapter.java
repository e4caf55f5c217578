/*
 * Backs the attendance list with one row per shown student, found by position in arraylist. Each
 * row's mark comes from the shared mark lists, found by the student's id in StudentID, not by row
 * position. Tapping a row writes the screen's picked type into those lists and redraws. Search
 * narrows arraylist from the full copy in arraylist2. setinflater must run before the first
 * getView.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The students of the class for the day of Util.uSelectedDate: roll number, name and mark. Tapping
 * a student gives them the attendance type picked on the screen (Util.selectedAttendanceTypespinner).
 * The marks live in the lists handed in (Util.AttAttendanceTypeID and Util.AttAttendanceType, by
 * the index of the student in Util.AttStudentID), which the screen sends when it saves; both tabs
 * share them.
 */
public class AttendanceListMarkAdapter extends BaseAdapter {
    Context context;
    LayoutInflater minflator;
    /**
     * The default row layout; a subclass may swap it before any row is inflated.
     */
    int rowLayout = R.layout.attendance_list_row;
    /**
     * StudentID, AttendanceTypeID and AttendanceType are parallel lists: index i holds the id, the
     * type id and the type label of the same student.
     */
    ArrayList<String> StudentCode, StudentName, DOB, StudentID, AttendanceTypeID, AttendanceType;
    ArrayList<SearchClass> arraylist;
    /**
     * A separate list, so clearing arraylist in filter never empties it; it keeps the students as
     * they were when the adapter was built.
     */
    private ArrayList<SearchClass> arraylist2;

    public AttendanceListMarkAdapter(Context context, ArrayList<String> StudentCode, ArrayList<String> StudentName,
                                     ArrayList<String> DOB, ArrayList<String> StudentID, ArrayList<SearchClass> arraylist,
                                     ArrayList<String> AttendanceTypeID, ArrayList<String> AttendanceType) {
        this.context = context;
        this.StudentCode = StudentCode;
        this.StudentName = StudentName;
        this.DOB = DOB;
        this.StudentID = StudentID;
        this.arraylist = arraylist;
        this.AttendanceTypeID = AttendanceTypeID;
        this.AttendanceType = AttendanceType;
        // arraylist is the filtered list shown; arraylist2 keeps every student.
        arraylist2 = new ArrayList<SearchClass>();
        arraylist2.addAll(arraylist);
    }

    /**
     * Sets the inflater getView uses, so it must be called before the list first draws a row.
     */
    public void setinflater(LayoutInflater minflator, Context context) {
        this.minflator = minflator;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position, not the student; callers read the student from arraylist
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its layout; only its text, mark and click listener are set again
        // below.
        if (convertView == null) {
            convertView = minflator.inflate(rowLayout, parent, false);
        }
        final SearchClass student = arraylist.get(position);
        TextView txtRollNo = (TextView) convertView.findViewById(R.id.txtrollno);
        TextView txtName = (TextView) convertView.findViewById(R.id.txtstudentname);
        TextView txtMark = (TextView) convertView.findViewById(R.id.txtmark);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular_0.ttf");
        txtRollNo.setTypeface(typeface);
        txtName.setTypeface(typeface);
        txtRollNo.setText(student.getStudentcode());
        txtName.setText(student.getStudentname());
        // The mark is read from the shared list, so a mark given in the other tab shows here too.
        String mark = AttendanceType.get(StudentID.indexOf(student.getStudentID()));
        // A student with no mark yet, an empty label, shows "-".
        txtMark.setText(mark.isEmpty() ? "-" : mark);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until a type has been picked on the screen.
                if (Util.selectedAttendanceTypespinner != null) {
                    // The index is looked up by id, because after a search the row position
                    // differs. For example, the student shown first may sit at index 5 of
                    // StudentID, so the mark is written there.
                    int index = StudentID.indexOf(student.getStudentID());
                    AttendanceTypeID.set(index, Util.selectedAttendanceTypespinner);
                    AttendanceType.set(index, Util.selectedAttendanceType);
                    // Redraws the rows so the new mark shows at once.
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    // filter method: the text comes upper-cased; it matches a student's code or name.
    public void filter(String charText) {
        // Rebuilds the shown list in place. Empty text brings back every student; other text
        // keeps, in order, the students whose code or name contains it.
        arraylist.clear();
        if (charText.length() == 0) {
            arraylist.addAll(arraylist2);
        } else {
            for (SearchClass wp : arraylist2) {
                // Both sides are compared upper-cased, so the caller must upper-case the text. For
                // example, "RAM" finds "Ramesh", but "ram" would not.
                if (wp.getStudentcode().toUpperCase(Locale.getDefault()).contains(charText)
                        || wp.getStudentname().toUpperCase(Locale.getDefault()).contains(charText)) {
                    arraylist.add(wp);
                }
            }
        }
        // Redraws the list with the new selection.
        notifyDataSetChanged();
    }
}
