/*
 * Wraps the ZanTemplate call for the base API class. When asked for an observable, the given
 * Retrofit creates the ApiService proxy. RequestParamConfig then converts the stored
 * ZanTempRequest, together with the owning activity, into the call's parameters.
 */
package com.landeno.bucketdiagram.diy.http.temp;

import com.landeno.basemodule.http.api.BaseApiImpl;
import com.landeno.basemodule.http.config.RequestParamConfig;
import com.landeno.bucketdiagram.http.ApiService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import retrofit2.Retrofit;

import rx.Observable;

public class ZanTempApi extends BaseApiImpl {
  ZanTempRequest request;

  /**
   * Argument order matches DiyScriptApi and RandomTempApi: activity, request id, then request.
   */
  public ZanTempApi(RxAppCompatActivity rxActivity, int requestId,
      ZanTempRequest zanTempRequest) {
    super(rxActivity, requestId);
    this.request = zanTempRequest;
  }

  @Override public Observable getObservable(Retrofit retrofit) {
    ApiService apiService = retrofit.create(ApiService.class);
    return apiService.ZanTemplate(
        RequestParamConfig.getRequestParam(getRxActivity(), request));
  }
}
