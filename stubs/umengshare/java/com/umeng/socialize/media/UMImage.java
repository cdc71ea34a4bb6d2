// Stand-in for com.umeng.socialize.media.UMImage of Umeng's share SDK (share-core), which is not
// served: an image to share, from a URL, bytes, a bitmap or a resource.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final String source;

    public UMImage(Context context, String url) {
        source = "url " + url;
    }

    public UMImage(Context context, byte[] data) {
        source = (data == null ? 0 : data.length) + " bytes";
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = "a bitmap";
    }

    public UMImage(Context context, int resId) {
        source = "resource 0x" + Integer.toHexString(resId);
    }

    @Override
    public String toString() {
        return "image (" + source + ")";
    }
}
