/*
 * Holds nothing: the constructor ignores its context, and the class has no other members.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.content.Context;

/** Avatar loader that NavigationActivity creates; no member of it is called. */
public class ImageLoader {

    public ImageLoader(Context context) {
    }
}
