// Stand-in for com.bytedance.sdk.openadsdk.TTAdSdk of the Pangle ad SDK, which is not served.
// Plain: there is no ad service here; it only logs what it was asked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk(stand-in)", "init asked: appId=" + config.getAppId());
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
