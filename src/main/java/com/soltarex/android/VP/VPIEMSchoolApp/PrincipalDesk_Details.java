package com.soltarex.android.VP.VPIEMSchoolApp;

/** PrincipalDesk_Details: the drawer shell only, until its issue completes the screen. */
public class PrincipalDesk_Details extends NavigationActivity {
}
