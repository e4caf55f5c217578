package com.soltarex.android.VP.VPIEMSchoolApp;

/** DashBoard: the drawer shell only, until its issue completes the screen. */
public class DashBoard extends NavigationActivity {
}
