/*
 * Ties a HotKeywordsRequest to the base API flow. The constructor passes the activity and request
 * id to super and keeps the request. getObservable later turns that request into a query map and
 * returns getHotKeyWords's Observable, parsed as HotKeywordsResult.
 */
package com.landeno.bucketdiagram.list.http.keywords;

import com.landeno.basemodule.http.api.BaseApiImpl;
import com.landeno.basemodule.http.config.RequestParamConfig;
import com.landeno.bucketdiagram.http.ApiService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import retrofit2.Retrofit;

import rx.Observable;

public class HotKeywordsApi extends BaseApiImpl {

    public HotKeywordsRequest request;
    public HotKeywordsApi(RxAppCompatActivity rxActivity, HotKeywordsRequest request, int requestId) {
        super(rxActivity, requestId);
        this.request = request;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        return service.getHotKeyWords(RequestParamConfig.getRequestParam(getRxActivity(), request));
    }
}
