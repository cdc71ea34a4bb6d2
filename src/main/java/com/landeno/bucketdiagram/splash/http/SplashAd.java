/*
 * Serializable holder for one splash string, read and written through a plain getter and setter.
 */
package com.landeno.bucketdiagram.splash.http;

import java.io.Serializable;

public class SplashAd implements Serializable {

    public String splash;

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }
}
