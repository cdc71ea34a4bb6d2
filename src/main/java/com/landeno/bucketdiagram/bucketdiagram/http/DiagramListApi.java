/*
 * Describes the diagram-list call for the shared HTTP layer. The constructor keeps the request and
 * passes the activity and request ID to the base class. getObservable turns the request into
 * parameters through RequestParamConfig and calls ApiService.getDiagramList.
 */
package com.landeno.bucketdiagram.bucketdiagram.http;

import com.landeno.basemodule.http.api.BaseApiImpl;
import com.landeno.basemodule.http.config.RequestParamConfig;
import com.landeno.bucketdiagram.http.ApiService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import retrofit2.Retrofit;

import rx.Observable;

public class DiagramListApi extends BaseApiImpl {

    public DiagramListRequest request;

    public DiagramListApi(RxAppCompatActivity rxAppCompatActivity, DiagramListRequest request, int requestID) {
        super(rxAppCompatActivity, requestID);
        this.request = request;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService apiService = retrofit.create(ApiService.class);
        // Parameters are built from the request object as it is at this point, so fields such as
        // pt must already be set.
        return apiService.getDiagramList(RequestParamConfig.getRequestParam(getRxActivity(), request));
    }
}
