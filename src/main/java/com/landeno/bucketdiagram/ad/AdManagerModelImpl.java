/*
 * Loads a GDT native express ad, sized full width and auto height, for the bean's ad position and
 * shows it as a banner in the bean's container. When the ad arrives, the container is filled and
 * made visible, and then the ad is rendered. If no ad comes, the render fails or the user closes
 * the ad, the container is emptied and collapsed to GONE. Each call builds its own ad object, so
 * no state is shared between calls.
 */
package com.landeno.bucketdiagram.ad;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Loads one GDT express ad as a banner into the bean's container. The container shows only
 * while an ad is in it.
 */
public class AdManagerModelImpl implements AdManagerModel {

    private static final String TAG = "AdManagerModelImpl";

    @Override
    public void loadBannerAd(RequestBannerBean bean) {
        // Final so the anonymous listener can reach it; every callback acts on this same
        // container.
        final ViewGroup container = bean.getContainer();
        NativeExpressAD nativeExpressAD = new NativeExpressAD(bean.getContext(),
                new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), "YOUR_GDT_APP_ID", bean.getPosId(),
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        Log.i(TAG, "onNoAD: " + adError.getErrorCode() + " " + adError.getErrorMsg());
                        hide(container);
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // Clearing first keeps a second load into the same container from stacking
                        // a new ad next to the old one.
                        container.removeAllViews();
                        NativeExpressADView adView = list.get(0);
                        container.addView(adView);
                        container.setVisibility(View.VISIBLE);
                        adView.render();
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
                        hide(container);
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {
                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {
                    }

                    @Override
                    public void onADClicked(NativeExpressADView adView) {
                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {
                        hide(container);
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {
                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView adView) {
                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView adView) {
                    }
                });
        // Asks for one ad, which is why onADLoaded uses only the first entry of the list.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Removing the views as well as setting GONE leaves no stale ad in the container for the next
     * load.
     */
    private static void hide(ViewGroup container) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }
}
