package com.landeno.basemodule.baseutil;

import android.content.Context;

/**
 * dp / px conversion.
 */
public class DensityUtils {

    /**
     * dp value to pixels for the screen density of the given context, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
