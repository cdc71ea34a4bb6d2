package com.landeno.bucketdiagram.ad.gdt;

import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * Interstitial callbacks that only log; GDTAdHelper overrides onRenderSuccess to show the ad.
 */
public class GDTListener implements UnifiedInterstitialADListener {

    private static final String TAG = "GDTListener";

    @Override
    public void onNoAD(AdError adError) {
        Log.i(TAG, "onNoAD: " + adError.getErrorCode() + " " + adError.getErrorMsg());
    }

    @Override
    public void onRenderSuccess() {
        Log.i(TAG, "onRenderSuccess");
    }
}
