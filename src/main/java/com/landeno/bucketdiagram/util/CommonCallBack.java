package com.landeno.bucketdiagram.util;

/**
 * Result of a background job: onSuccess with its product, or onError with what went wrong.
 */
public interface CommonCallBack {
    void onSuccess(Object object);

    void onError(Object object);
}
