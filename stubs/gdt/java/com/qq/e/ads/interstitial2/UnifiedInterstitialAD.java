// Stand-in for com.qq.e.ads.interstitial2.UnifiedInterstitialAD of Tencent's GDT ad SDK, which
// is not served. Plain: every load reports no ad (onNoAD on the main thread) and logs the request.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private static final String TAG = "UnifiedInterstitialAD(stand-in)";

    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Log.i(TAG, "loadAD asked: posId=" + posId + "; no ad service in this build");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(5004, "no ad (stand-in SDK)"));
            }
        });
    }

    public boolean isValid() {
        return false;
    }

    public void show() {
        Log.i(TAG, "show asked; there is no ad to show");
    }
}
