/*
 * Loads an interstitial ad and shows it from its own listener once rendering succeeds, so one call
 * to loadAD both fetches and displays the ad.
 */
package com.landeno.bucketdiagram.ad.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class GDTAdHelper {

    private UnifiedInterstitialAD iad;

    public void loadAD(Activity activity) {
        String posId = "YOUR_GDT_POS_ID";
        // The ad object is built once and reused, so later calls only reload it and keep the first
        // activity passed in.
        if (iad == null) {
            iad = new UnifiedInterstitialAD(activity, posId, listener);
        }
        iad.loadAD();
    }

    /**
     * Field initializers run when the helper is constructed, so this listener is already set
     * before loadAD can pass it to the ad.
     */
    private GDTListener listener = new GDTListener() {
        @Override
        public void onRenderSuccess() {
            super.onRenderSuccess();
            if (iad != null && iad.isValid()) {
                iad.show();
            }
        }
    };
}
