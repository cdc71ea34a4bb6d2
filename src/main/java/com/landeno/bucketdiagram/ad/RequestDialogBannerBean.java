package com.landeno.bucketdiagram.ad;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Banner request of the emoji detail dialog.
 */
public class RequestDialogBannerBean extends RequestBannerBean {

    public RequestDialogBannerBean(Context context, ViewGroup container) {
        super(context, container, "YOUR_GDT_DIALOG_BANNER_POS_ID");
    }
}
