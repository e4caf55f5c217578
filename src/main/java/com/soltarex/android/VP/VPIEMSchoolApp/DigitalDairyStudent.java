package com.soltarex.android.VP.VPIEMSchoolApp;

/** DigitalDairyStudent: the drawer shell only, until its issue completes the screen. */
public class DigitalDairyStudent extends NavigationActivity {
}
