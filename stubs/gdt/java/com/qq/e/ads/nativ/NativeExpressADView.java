// Stand-in for com.qq.e.ads.nativ.NativeExpressADView of Tencent's GDT ad SDK, which is not
// served: the view of one express ad. The stand-in never loads one.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
        Log.i("NativeExpressADView(stand-in)", "render asked");
    }
}
