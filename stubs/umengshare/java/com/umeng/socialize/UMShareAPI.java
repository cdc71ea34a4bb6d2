// Stand-in for com.umeng.socialize.UMShareAPI of Umeng's share SDK (share-core), which is not
// served. Plain: no share app counts as installed; it only logs what it was asked.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {

    private static final String TAG = "UMShareAPI(stand-in)";

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult asked: requestCode=" + requestCode + ", resultCode=" + resultCode);
    }
}
