/*
 * Guards the one-time start of the ad SDK behind a synchronized flag.
 */
package com.landeno.bucketdiagram.ad.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the Pangle ad SDK once per process.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    public static synchronized void init(Context context) {
        if (sInit) {
            return;
        }
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .build());
        // Set only after init returns, so if init throws, a later call tries again.
        sInit = true;
    }
}
