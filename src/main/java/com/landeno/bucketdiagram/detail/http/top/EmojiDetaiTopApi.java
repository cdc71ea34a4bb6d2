package com.landeno.bucketdiagram.detail.http.top;

import com.landeno.basemodule.http.api.BaseApiImpl;
import com.landeno.basemodule.http.config.RequestParamConfig;
import com.landeno.bucketdiagram.http.ApiService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Wraps the like request for one package. The request ID is what the caller's onNext switches on,
 * and EmojiDetailActivity passes ApiRequestID.EMOJI_DETAIL_TOP.
 */
public class EmojiDetaiTopApi extends BaseApiImpl {

    public EmojiDetailTopRequest request;

    public EmojiDetaiTopApi(RxAppCompatActivity context, EmojiDetailTopRequest request, int requestID) {
        super(context, requestID);
        this.request = request;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService apiService = retrofit.create(ApiService.class);
        return apiService.getEmojiDetailTop(RequestParamConfig.getRequestParam(getRxActivity(), request));
    }
}
