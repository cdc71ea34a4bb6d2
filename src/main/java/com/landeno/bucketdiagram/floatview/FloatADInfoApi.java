/*
 * Supplies the request for the floating ad info. The constructor stores the activity, request ID
 * and BaseRequest for BaseApiImpl. When getObservable is called with a Retrofit instance, it
 * creates ApiService and calls GetFloatAD with parameters built from the stored request.
 */
package com.landeno.bucketdiagram.floatview;

import com.landeno.basemodule.http.api.BaseApiImpl;
import com.landeno.basemodule.http.config.RequestParamConfig;
import com.landeno.basemodule.http.entity.BaseRequest;
import com.landeno.bucketdiagram.http.ApiService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import retrofit2.Retrofit;

import rx.Observable;

public class FloatADInfoApi extends BaseApiImpl{
    BaseRequest floatRequest;

    public FloatADInfoApi(RxAppCompatActivity rxActivity, int requestID, BaseRequest floatRequest) {
        super(rxActivity, requestID);
        this.floatRequest = floatRequest;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        // The parameters are built from floatRequest when this method runs, not in the
        // constructor, so changes made to that request object in between are included.
        return service.GetFloatAD(RequestParamConfig.getRequestParam(getRxActivity(),floatRequest));
    }

}
