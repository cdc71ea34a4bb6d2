package com.landeno.bucketdiagram.ad;

/**
 * Posted on the EventBus each time an emoji detail dialog is built. HomepageActivity receives it
 * and decides from AppConst.openCount whether to show an ad.
 */
public class AdEvent {
}
