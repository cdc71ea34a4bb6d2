package com.landeno.bucketdiagram.ad;

/**
 * Loads banner ads into the containers of the screens.
 */
public interface AdManagerModel {
    void loadBannerAd(RequestBannerBean bean);
}
