/*
 * Wraps the random-template call. When the base class asks for an observable, the given Retrofit
 * creates the ApiService proxy. The stored request then passes through RequestParamConfig, with
 * the owning activity, into getRandomTemplate.
 */
package com.landeno.bucketdiagram.diy.http.temp;

import com.landeno.basemodule.http.api.BaseApiImpl;
import com.landeno.basemodule.http.config.RequestParamConfig;
import com.landeno.basemodule.http.entity.BaseRequest;
import com.landeno.bucketdiagram.http.ApiService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import retrofit2.Retrofit;

import rx.Observable;

public class RandomTempApi extends BaseApiImpl {
  /**
   * Typed as the base request class, so any request subclass can be passed in, including one with
   * no extra fields.
   */
  BaseRequest request;

  public RandomTempApi(RxAppCompatActivity rxActivity, int requestid,
      BaseRequest request) {
    super(rxActivity, requestid);
    this.request = request;
  }

  @Override public Observable getObservable(Retrofit retrofit) {
    ApiService apiService = retrofit.create(ApiService.class);
    return apiService.getRandomTemplate(
        RequestParamConfig.getRequestParam(getRxActivity(), request));
  }
}
