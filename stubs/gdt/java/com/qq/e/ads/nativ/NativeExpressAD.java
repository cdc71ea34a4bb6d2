// Stand-in for com.qq.e.ads.nativ.NativeExpressAD of Tencent's GDT ad SDK, which is not served.
// Plain: every load reports no ad (onNoAD on the main thread) and logs the request.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Logs each loadAD request and posts only onNoAD to the main thread, ignoring the context and
 * appId, unlike the real SDK, which fetches ads and calls onADLoaded.
 */
public class NativeExpressAD {

    private static final String TAG = "NativeExpressAD(stand-in)";

    private final ADSize adSize;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String appId, String posId, NativeExpressADListener listener) {
        this.adSize = adSize;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        Log.i(TAG, "loadAD asked: " + count + " ad(s) of " + adSize + " for posId=" + posId
                + "; no ad service in this build");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(5004, "no ad (stand-in SDK)"));
            }
        });
    }

    public interface NativeExpressADListener {

        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView adView);

        void onRenderSuccess(NativeExpressADView adView);

        void onADExposure(NativeExpressADView adView);

        void onADClicked(NativeExpressADView adView);

        void onADClosed(NativeExpressADView adView);

        void onADLeftApplication(NativeExpressADView adView);

        void onADOpenOverlay(NativeExpressADView adView);

        void onADCloseOverlay(NativeExpressADView adView);
    }
}
