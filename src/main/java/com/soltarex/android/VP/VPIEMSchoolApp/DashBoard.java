/*
 * Builds the principal's landing screen inside the drawer frame that NavigationActivity provides.
 * It inflates the dashboard layout into that frame, titles the toolbar and greets the user with
 * the school's name, then calls askPasswordChange once the view is in place.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/** The principal's landing screen: a greeting with the school's name; the drawer gives the principal's screens. */
public class DashBoard extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dashboard, null, false);
        contentFrameLayout.addView(v);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Dashboard");
        toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf"));

        TextView welcome = (TextView) v.findViewById(R.id.txtWelcome);
        welcome.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Semibold_0.ttf"));
        // Needs at least one name in Util.uaUserName; with name A and school S, the first line
        // reads Welcome, A and the second line reads S.
        welcome.setText("Welcome, " + Util.uaUserName.get(0) + "\n" + Util.SchoolName);
        askPasswordChange();
    }
}
