// Stand-in for com.bytedance.sdk.openadsdk.TTAdNative of the Pangle ad SDK, which is not served.
// Plain: every load reports no ad (onError on the main thread) and logs the request.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTAdNative {

    TTAdNative() {
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        Log.i("TTAdNative(stand-in)", "loadFullScreenVideoAd asked: codeId=" + adSlot.getCodeId()
                + ", orientation=" + adSlot.getOrientation() + "; no ad service in this build");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(20001, "no ad (stand-in SDK)");
            }
        });
    }

    public interface FullScreenVideoAdListener {

        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }
}
