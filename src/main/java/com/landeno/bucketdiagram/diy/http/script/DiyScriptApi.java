/*
 * Wraps the template-script call for the base API class. When asked for an observable, it creates
 * the ApiService proxy from the given Retrofit. RequestParamConfig then turns the stored request
 * into parameters, together with the owning activity.
 */
package com.landeno.bucketdiagram.diy.http.script;

import com.landeno.basemodule.http.api.BaseApiImpl;
import com.landeno.basemodule.http.config.RequestParamConfig;
import com.landeno.bucketdiagram.http.ApiService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import retrofit2.Retrofit;

import rx.Observable;

public class DiyScriptApi extends BaseApiImpl {
  DiyScriptRequest request;

  public DiyScriptApi(RxAppCompatActivity rxActivity, int requestid,
      DiyScriptRequest request) {
    super(rxActivity, requestid);
    this.request = request;
  }

  @Override public Observable getObservable(Retrofit retrofit) {
    ApiService apiService = retrofit.create(ApiService.class);
    // Parameters are built from the stored request object when this runs, so field values set on
    // it after construction still count.
    return apiService.getTemplateScript(
        RequestParamConfig.getRequestParam(getRxActivity(), request));
  }
}
