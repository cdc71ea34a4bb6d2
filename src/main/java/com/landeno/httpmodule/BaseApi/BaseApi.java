/*
 * Describes one request for the HTTP layer: how to build its Observable from a Retrofit instance,
 * plus its ID, base URL, progress dialog, retry, timeout and owning activity settings.
 */
package com.landeno.httpmodule.BaseApi;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import retrofit2.Retrofit;

import rx.Observable;

public interface BaseApi {

    Observable getObservable(Retrofit retorfit);

    int getRequestID();

    String getBaseUrl();

    boolean showProgressDialog();

    boolean progressCancelable();

    int getRetryCount();

    long getRetryDelay();

    long getRetryIncreaseDelay();

    int getConnectionTime();

    RxAppCompatActivity getRxActivity();
}
