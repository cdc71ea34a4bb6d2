/*
 * Stores a liked flag per package code, and each getInstance call wraps a fresh
 * SharePreferenceUtil for the given context.
 */
package com.landeno.bucketdiagram.util;

import android.content.Context;

import com.landeno.basemodule.baseutil.SharePreferenceUtil;

/**
 * Remembers which emoji packages the user has liked, one boolean key per package code.
 */
public class SpUtil {

    /**
     * Prefixing each code keeps these flags apart from other keys in the same preference file.
     */
    private static final String TOP_PKG_ID_PREFIX = "top_pkg_id_";

    private final SharePreferenceUtil sp;

    private SpUtil(Context context) {
        sp = SharePreferenceUtil.getSharePreferenceUtil(context);
    }

    public static SpUtil getInstance(Context context) {
        return new SpUtil(context);
    }

    public boolean isTopPkgIDSaved(String pkgID) {
        return sp.getAttributeByBoolean(TOP_PKG_ID_PREFIX + pkgID);
    }

    /**
     * Only ever writes true, and saving the same code twice just rewrites it; nothing here clears
     * a like.
     */
    public void saveTopPkgID(String pkgID) {
        sp.saveOrUpdateAttribute(TOP_PKG_ID_PREFIX + pkgID, true);
    }
}
