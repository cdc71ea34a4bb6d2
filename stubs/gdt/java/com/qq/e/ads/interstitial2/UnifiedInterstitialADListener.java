// Stand-in for com.qq.e.ads.interstitial2.UnifiedInterstitialADListener of Tencent's GDT ad SDK,
// which is not served: the interstitial callbacks the app handles.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {

    void onNoAD(AdError adError);

    void onRenderSuccess();
}
