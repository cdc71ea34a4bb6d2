/*
 * Holds one process-wide mutable boolean flag, false until some caller sets it.
 */
package com.landeno.bucketdiagram.custom;

public class MyConstant {
    public static boolean needRefreshNativeEmojis = false;
}
