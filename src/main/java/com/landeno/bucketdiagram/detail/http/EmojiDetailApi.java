/*
 * Describes one emoji-detail HTTP call for the BaseApiImpl machinery: it keeps the request body
 * and a request ID, and when the base class asks for getObservable it creates the Retrofit
 * ApiService and calls getEmojiDetail.
 */
package com.landeno.bucketdiagram.detail.http;

import com.landeno.basemodule.http.api.BaseApiImpl;
import com.landeno.basemodule.http.config.RequestParamConfig;
import com.landeno.bucketdiagram.http.ApiService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import retrofit2.Retrofit;

import rx.Observable;

public class EmojiDetailApi extends BaseApiImpl {
    public EmojiDetailRequest request;

    public EmojiDetailApi(RxAppCompatActivity rxActivity, EmojiDetailRequest request, int requestID) {
        super(rxActivity, requestID);
        this.request = request;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        // Parameters are built from the request on every call, so changes made to the public
        // request field before this point are sent.
        return service.getEmojiDetail(RequestParamConfig.getRequestParam(getRxActivity(), request));
    }
}
