/*
 * One process-wide static flag, read at each call and settable by any caller, gates every debug
 * line under one tag.
 */
package com.calrania.connectivity;

import android.util.Log;

/**
 * Writes to the Android log while debug mode is on, and nothing while it is off.
 */
public class Logger {
    static final String TAG = "Connectivity";

    public static boolean debugMode;

    public static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
