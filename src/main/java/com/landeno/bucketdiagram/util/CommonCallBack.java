package com.landeno.bucketdiagram.util;

/**
 * Result of a background job: onSucess with its product, or onError with what went wrong.
 */
public interface CommonCallBack {
    void onSucess(Object object);

    void onError(Object object);
}
