/*
 * Runs the HTTP request that a BaseApi describes as an RxJava Observable, with a new Retrofit
 * client built for each call. getHttpResult builds the client from the api's connection timeout
 * and base URL through getRetrofit. getRetrofit configures OkHttp through okHttpConfig, which adds
 * the logConfig interceptor only when Debug.LOG_DEBUG is set. httpDeal then adds retry, lifecycle
 * binding and thread scheduling to the api's observable and subscribes a ProgressSubscriber. No
 * state is kept between calls.
 */
package com.landeno.httpmodule;

import android.text.TextUtils;
import android.util.Log;

import com.landeno.httpmodule.BaseApi.BaseApi;
import com.landeno.httpmodule.Interceptor.HttpLoggingInterceptor;
import com.landeno.httpmodule.converter.FastJsonConverterFactory;
import com.landeno.httpmodule.httpexception.RetryWhenNetworkException;
import com.landeno.httpmodule.listener.ResponseOnNextListener;
import com.landeno.httpmodule.subscribers.ProgressSubscriber;
import com.landeno.thirdpatrymodule.constant.Debug;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**

 * describe:网络请求管理类
 */

public class BaseHttpManager {

    public void getHttpResult(BaseApi baseApi,ResponseOnNextListener listener) {
        // Each call gets its own client, so requests with different timeouts or base URLs do not
        // affect each other.
        Retrofit retrofit = getRetrofit(baseApi.getConnectionTime(), baseApi.getBaseUrl());
        httpDeal(retrofit,baseApi,listener);

    }

    /**
     * 处理网络请求
     * */
    public void httpDeal(Retrofit retrofit,BaseApi baseApi,ResponseOnNextListener listener){
        Observable apiObservable = baseApi.getObservable(retrofit);
        // Retries resubscribe the api observable. The DESTROY binding ends the stream when the
        // activity is destroyed. The io subscribeOn sits nearest the source, so the request runs
        // on an io thread. observeOn delivers results on the main thread.
        Observable observable = apiObservable.retryWhen(new RetryWhenNetworkException(baseApi.getRetryCount(),
                baseApi.getRetryDelay(), baseApi.getRetryIncreaseDelay()))
                .compose(baseApi.getRxActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // With a null listener nothing subscribes, so the request is never sent.
        if (listener != null) {
            ProgressSubscriber subscriber = new ProgressSubscriber<>( baseApi,listener);
            observable.subscribe(subscriber);
        }
    }
    /**
     *
     * 获得retrofit
     * */
    public Retrofit getRetrofit(long connTime,String baseUrl) {
        OkHttpClient.Builder okHttpBuilder=okHttpConfig(connTime);

        //创建retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        return retrofit;
    }

    /**
     *
     * okhttp配置
     * */
    public OkHttpClient.Builder okHttpConfig(long connTime) {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(connTime, TimeUnit.SECONDS);
        if (Debug.LOG_DEBUG) {
            okHttpBuilder.addInterceptor(logConfig());
        }

        return okHttpBuilder;
    }

    /**
     *logconfig
     * */
    public HttpLoggingInterceptor logConfig() {
        // Each message is written with Log.i under the "lgs" tag.
        HttpLoggingInterceptor mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Empty messages are skipped and never reach Log.i.
                if (!TextUtils.isEmpty(message)) {
                    Log.i("lgs", message);
                }
            }
        });
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return mHttpLoggingInterceptor;
    }
}
