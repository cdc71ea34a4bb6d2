/*
 * Wraps a SquareListRequest as a BaseApiImpl call. The constructor keeps the request and passes
 * the activity and request ID to the base class. getObservable builds the Retrofit ApiService and
 * returns its getSquareList observable, fed with the parameters that RequestParamConfig derives
 * from the activity and the stored request.
 */
package com.landeno.bucketdiagram.square.http.list;

import com.landeno.basemodule.http.api.BaseApiImpl;
import com.landeno.basemodule.http.config.RequestParamConfig;
import com.landeno.bucketdiagram.http.ApiService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import retrofit2.Retrofit;

import rx.Observable;

public class SquareListApi extends BaseApiImpl{
    public SquareListRequest request;
    public SquareListApi(RxAppCompatActivity rxAppActivity, SquareListRequest request, int requestID) {
        super(rxAppActivity, requestID);
        this.request = request;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        return service.getSquareList(RequestParamConfig.getRequestParam(getRxActivity(),request));
    }
}
