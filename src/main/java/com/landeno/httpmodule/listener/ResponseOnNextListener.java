/*
 * Request callback: onNext gets the result plus the request ID; onError gets failures.
 */
package com.landeno.httpmodule.listener;

public interface ResponseOnNextListener<T> {
    void onNext(T t, int requestID);
    void onError(Throwable e);
}
