/*
 * Wraps the template list call. When asked for an observable, the given Retrofit creates the
 * ApiService proxy. The stored request is then converted by RequestParamConfig, with the owning
 * activity, and passed to getTemplate.
 */
package com.landeno.bucketdiagram.diy.http.temp;

import com.landeno.basemodule.http.api.BaseApiImpl;
import com.landeno.basemodule.http.config.RequestParamConfig;
import com.landeno.basemodule.http.entity.BaseRequest;
import com.landeno.bucketdiagram.http.ApiService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import retrofit2.Retrofit;

import rx.Observable;

public class TemplateApi extends BaseApiImpl {
  //ptime,page
  BaseRequest request;

  /**
   * Here the request comes before the request id, unlike the other API classes in this package, so
   * arguments cannot be passed in their order.
   */
  public TemplateApi(RxAppCompatActivity rxActivity, BaseRequest request,
      int requestid) {
    super(rxActivity, requestid);
    this.request = request;
  }

  @Override public Observable getObservable(Retrofit retrofit){
    ApiService apiService = retrofit.create(ApiService.class);
    return apiService.getTemplate(
        RequestParamConfig.getRequestParam(getRxActivity(),request));
  }
}
