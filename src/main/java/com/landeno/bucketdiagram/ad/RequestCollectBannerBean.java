package com.landeno.bucketdiagram.ad;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Banner request of the collect tabs (emojis, DIY).
 */
public class RequestCollectBannerBean extends RequestBannerBean {

    public RequestCollectBannerBean(Context context, ViewGroup container) {
        super(context, container, "YOUR_GDT_COLLECT_BANNER_POS_ID");
    }
}
