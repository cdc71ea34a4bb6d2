// Stand-in for com.umeng.socialize.ShareAction of Umeng's share SDK (share-core), which is not
// served. Plain: no share app counts as installed, so share() only logs what it was asked.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private static final String TAG = "ShareAction(stand-in)";

    private SHARE_MEDIA platform;
    private Object media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMEmoji emoji) {
        this.media = emoji;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public void share() {
        Log.i(TAG, "share of " + media + " to " + platform + " asked; " + platform + " is not installed");
    }
}
