// Stand-in for com.qq.e.comm.managers.GDTAdSdk of Tencent's GDT ad SDK, which is not served.
// Plain: there is no ad service here; it only logs what it was asked.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
        Log.i("GDTAdSdk(stand-in)", "init asked: appId=" + appId);
    }
}
