package com.landeno.bucketdiagram.ad;

import android.content.Context;
import android.view.ViewGroup;

/**
 * One banner request: where the banner goes and which ad position it is asked for.
 */
public class RequestBannerBean {

    private Context context;
    private ViewGroup container;
    private String posId;

    public RequestBannerBean(Context context, ViewGroup container, String posId) {
        this.context = context;
        this.container = container;
        this.posId = posId;
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public String getPosId() {
        return posId;
    }
}
