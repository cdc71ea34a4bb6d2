package com.landeno.bucketdiagram.ad;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Banner request of the emoji package detail screen.
 */
public class RequestPackageBannerBean extends RequestBannerBean {

    public RequestPackageBannerBean(Context context, ViewGroup container) {
        super(context, container, "YOUR_GDT_PACKAGE_BANNER_POS_ID");
    }
}
