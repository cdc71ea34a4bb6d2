// Stand-in for com.umeng.socialize.media.UMEmoji of Umeng's share SDK (share-core), which is not
// served: an animated emoji to share, from a URL, bytes or a bitmap, with a thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMEmoji {

    private final String source;
    private UMImage thumb;

    public UMEmoji(Context context, String url) {
        source = "url " + url;
    }

    public UMEmoji(Context context, byte[] data) {
        source = (data == null ? 0 : data.length) + " bytes";
    }

    public UMEmoji(Context context, Bitmap bitmap) {
        source = "a bitmap";
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "emoji (" + source + ", thumb " + thumb + ")";
    }
}
