/*
 * Requests a full-screen video ad from the ad SDK for a given position and orientation, and shows
 * it on the calling activity as soon as the load callback fires. A failed load is only logged, so
 * nothing appears. The singleton holds no state; each loadAd call builds its own slot and loader.
 */
package com.landeno.bucketdiagram.ad.config;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Loads a Pangle full-screen ad and shows it as soon as it has loaded.
 */
public class TTAdHelper {

    private static final String TAG = "TTAdHelper";

    private static TTAdHelper instance;

    public static synchronized TTAdHelper getInstance() {
        if (instance == null) {
            instance = new TTAdHelper();
        }
        return instance;
    }

    private TTAdHelper() {
    }

    /**
     * @param codeId      the ad position
     * @param orientation 1 portrait, 2 landscape
     */
    public void loadAd(final Activity activity, String codeId, int orientation) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(orientation)
                .build();
        // The loader is tied to the activity passed in, the same activity the ad is later shown
        // on.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError: " + code + " " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad is shown at once; nothing keeps it for later use.
                ad.showFullScreenVideoAd(activity);
            }
        });
    }
}
