/*
 * Stand-in for the CheckInternet library (com.anuja.chkinternet), which no registry serves:
 * it does the real check through the ConnectivityManager it is given.
 */
package com.anuja.chkinternet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {

    public CheckInternet(Context context) {
    }

    public boolean isConnected(ConnectivityManager connectivityManager) {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
