package com.landeno.bucketdiagram.util;

import com.landeno.basemodule.baseutil.SharePreferenceUtil;
import com.landeno.bucketdiagram.application.App;

/**
 * App-wide settings (privacy consent, ad type, first permission hint) in the default preference
 * file of SharePreferenceUtil. Needs App.onCreate to have run, for App.getContext().
 */
public class SPUtils {

    /**
     * Returns the stored value as saved (an Integer for an int put), or defaultObject when the
     * key has no value.
     */
    public static Object get(String key, Object defaultObject) {
        Object value = prefs().getAll(SharePreferenceUtil.APP_SP_CACHE).get(key);
        return value == null ? defaultObject : value;
    }

    /**
     * Stores String, Boolean, Integer, Float or Long values; null removes the key.
     */
    public static void put(String key, Object value) {
        prefs().saveOrUpdateAttribute(key, value);
    }

    private static SharePreferenceUtil prefs() {
        return SharePreferenceUtil.getSharePreferenceUtil(App.getContext());
    }
}
