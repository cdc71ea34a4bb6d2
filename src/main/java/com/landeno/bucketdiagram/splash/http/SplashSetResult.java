/*
 * BaseResult subclass whose data field carries the SplashSet payload, exposed through a getter and
 * setter.
 */
package com.landeno.bucketdiagram.splash.http;

import com.landeno.basemodule.http.entity.BaseResult;

public class SplashSetResult extends BaseResult {
    public SplashSet data;

    public SplashSet getData() {
        return data;
    }

    public void setData(SplashSet data) {
        this.data = data;
    }
}
