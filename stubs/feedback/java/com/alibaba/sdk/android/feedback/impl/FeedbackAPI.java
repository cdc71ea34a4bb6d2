// Stand-in for FeedbackAPI of Alibaba's feedback SDK (com.alibaba.sdk.android.feedback), which is
// not served. Plain: there is no feedback service here; it only logs what it was asked.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

public class FeedbackAPI {

    private static final String TAG = "FeedbackAPI(stand-in)";

    public static void init(Application application) {
        Log.i(TAG, "init asked; no feedback service in this build");
    }

    public static void openFeedbackActivity() {
        Log.i(TAG, "openFeedbackActivity asked; no feedback service in this build");
    }
}
