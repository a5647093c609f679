/*
 * Static helpers for logging and connectivity checks that rely on the SBApp singleton.
 */
package com.milavia.app.marathivideostatus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * AppUtils include following functionality
 * isNetworkConnected - to check network is connected
 * printLog - to print log []
 */
public class AppUtils {

    /**
     * Read once when this class first loads, so SBApp.onCreate must have set the instance before
     * any AppUtils use.
     */
    public static String packageName = SBApp.getInstance().getPackageName();

    public static void printLog(String tag, String msg){
        // Always logs at error level, with a fixed dashed prefix before the message.
        Log.e(tag,"printLog: ------------------------   "+msg);
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) SBApp.getInstance().getApplicationContext()
                .getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        // Returns true while a network is connecting as well as once it is connected; with no
        // active network it returns false.
        return (info != null && info.isConnectedOrConnecting());
    }
}
