package com.soltarex.android.VP.VPIEMSchoolApp;

/** eZComLiveStudent: the drawer shell only, until its issue completes the screen. */
public class eZComLiveStudent extends NavigationActivity {
}
