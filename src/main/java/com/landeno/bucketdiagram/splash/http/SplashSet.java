/*
 * Serializable payload that pairs a SplashAd with an adOpenType string; setAdOpenType returns this
 * so calls can be chained, while setAd returns nothing.
 */
package com.landeno.bucketdiagram.splash.http;

import java.io.Serializable;

public class SplashSet implements Serializable {

    public SplashAd ad;

    private String adOpenType;

    public SplashAd getAd() {
        return ad;
    }

    public void setAd(SplashAd ad) {
        this.ad = ad;
    }

    public String getAdOpenType() {
        return adOpenType;
    }

    public SplashSet setAdOpenType(String adOpenType) {
        this.adOpenType = adOpenType;
        return this;
    }
}
