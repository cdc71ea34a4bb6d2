/*
 * Wraps a SplashSetRequest as a BaseApiImpl call. The constructor keeps the request and passes the
 * activity and request ID to the base class. getObservable builds the Retrofit ApiService and
 * returns its getSplashSet observable, fed with the parameters that RequestParamConfig derives
 * from the activity and the stored request.
 */
package com.landeno.bucketdiagram.splash.http;

import com.landeno.basemodule.http.api.BaseApiImpl;
import com.landeno.basemodule.http.config.RequestParamConfig;
import com.landeno.bucketdiagram.http.ApiService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import retrofit2.Retrofit;

import rx.Observable;

public class SplashSetApi extends BaseApiImpl {
    public SplashSetRequest request;
    public SplashSetApi(RxAppCompatActivity rxAppActivity, SplashSetRequest request, int requestID) {
        super(rxAppActivity, requestID);
        this.request = request;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        return service.getSplashSet(RequestParamConfig.getRequestParam(getRxActivity(),request));
    }
}
