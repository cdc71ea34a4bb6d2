/*
 * Ties a HotEmojiRequest to the base API flow. The constructor passes the activity and request id
 * to super and keeps the request. getObservable later turns that request into a query map and
 * returns getHotEmoji's Observable.
 */
package com.landeno.bucketdiagram.list.http.emoji;

import com.landeno.basemodule.http.api.BaseApiImpl;
import com.landeno.basemodule.http.config.RequestParamConfig;
import com.landeno.bucketdiagram.http.ApiService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import retrofit2.Retrofit;

import rx.Observable;

public class HotEmojiApi extends BaseApiImpl {

    public HotEmojiRequest request;

    public HotEmojiApi(RxAppCompatActivity rxActivity, HotEmojiRequest request, int requestId) {
        super(rxActivity, requestId);
        this.request = request;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        return service.getHotEmoji(RequestParamConfig.getRequestParam(getRxActivity(), request));
    }
}
