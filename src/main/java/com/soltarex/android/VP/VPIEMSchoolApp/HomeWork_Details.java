package com.soltarex.android.VP.VPIEMSchoolApp;

/** HomeWork_Details: the drawer shell only, until its issue completes the screen. */
public class HomeWork_Details extends NavigationActivity {
}
