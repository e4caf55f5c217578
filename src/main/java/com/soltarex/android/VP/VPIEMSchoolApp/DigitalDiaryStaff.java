package com.soltarex.android.VP.VPIEMSchoolApp;

/** DigitalDiaryStaff: the drawer shell only, until its issue completes the screen. */
public class DigitalDiaryStaff extends NavigationActivity {
}
