package com.landeno.bucketdiagram.ad;

/**
 * Ad counters shared by the screens.
 */
public class AppConst {
    /**
     * Emoji detail dialogs built since HomepageActivity was created; HomepageActivity resets it.
     */
    public static int openCount;
}
