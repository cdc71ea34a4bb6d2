/*
 * Builds the Retrofit call for an emoji-package search. The constructor keeps the request and
 * passes the activity and request ID to the base class. getObservable then creates ApiService and
 * hands getHotEmojiPkg the parameters that RequestParamConfig derives from the activity and this
 * request.
 */
package com.landeno.bucketdiagram.search;

import com.landeno.basemodule.http.api.BaseApiImpl;
import com.landeno.basemodule.http.config.RequestParamConfig;
import com.landeno.bucketdiagram.http.ApiService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * 表情包搜索接口
 */
public class ExpressionPackageApi extends BaseApiImpl {

    /**
     * The request is read only when getObservable runs, so fields changed before then are what
     * gets sent.
     */
    public ExpressionPackageRequest request;

    public ExpressionPackageApi(RxAppCompatActivity rxActivity, ExpressionPackageRequest request, int requestID) {
        super(rxActivity, requestID);
        this.request = request;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService methods = retrofit.create(ApiService.class);
        return methods.getHotEmojiPkg(RequestParamConfig.getRequestParam(getRxActivity(), request));
    }
}
