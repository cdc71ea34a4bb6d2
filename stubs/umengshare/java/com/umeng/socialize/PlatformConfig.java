// Stand-in for com.umeng.socialize.PlatformConfig of Umeng's share SDK (share-core), which is not
// served. Plain: it only logs the platform set-up it was asked for.
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {

    private static final String TAG = "PlatformConfig(stand-in)";

    public static void setWeixin(String appId, String appSecret) {
        Log.i(TAG, "setWeixin asked: " + appId);
    }

    public static void setWXFileProvider(String authority) {
        Log.i(TAG, "setWXFileProvider asked: " + authority);
    }

    public static void setQQZone(String appId, String appKey) {
        Log.i(TAG, "setQQZone asked: " + appId);
    }

    public static void setQQFileProvider(String authority) {
        Log.i(TAG, "setQQFileProvider asked: " + authority);
    }
}
