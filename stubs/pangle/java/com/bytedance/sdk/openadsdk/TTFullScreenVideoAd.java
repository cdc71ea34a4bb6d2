// Stand-in for com.bytedance.sdk.openadsdk.TTFullScreenVideoAd of the Pangle ad SDK, which is not
// served: a loaded full-screen ad. The stand-in never loads one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {

    void showFullScreenVideoAd(Activity activity);
}
