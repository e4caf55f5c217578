package com.soltarex.android.VP.VPIEMSchoolApp;

/** SendHomeWork: the drawer shell only, until its issue completes the screen. */
public class SendHomeWork extends NavigationActivity {
}
