package com.landeno.bucketdiagram.ad;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Banner request of the collect tab of emoji packages.
 */
public class RequestCollect1BannerBean extends RequestBannerBean {

    public RequestCollect1BannerBean(Context context, ViewGroup container) {
        super(context, container, "YOUR_GDT_COLLECT1_BANNER_POS_ID");
    }
}
