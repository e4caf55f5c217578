package com.soltarex.android.VP.VPIEMSchoolApp;

/** InAppUrlActivity: the drawer shell only, until its issue completes the screen. */
public class InAppUrlActivity extends NavigationActivity {
}
