package com.landeno.basemodule.baseutil.log;

import android.util.Log;

import com.landeno.thirdpatrymodule.constant.Debug;

/**
 * Log output that is written only when Debug.LOG_DEBUG is set.
 */
public class Logger {

    public static void d(String tag, String msg) {
        if (Debug.LOG_DEBUG) {
            Log.d(tag, msg);
        }
    }
}
