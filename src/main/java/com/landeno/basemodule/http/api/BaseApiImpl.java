/*
 * Base for a single request description. It holds per-request settings: the base URL from
 * BasicConfig, a request ID, a 30-second timeout, two retries, retry delays of 100, and
 * progress-dialog flags. These are exposed through the BaseApi getters. Subclasses supply
 * getObservable to build the actual Retrofit call. The activity is held softly, so getRxActivity
 * can return null once it has been collected.
 */
package com.landeno.basemodule.http.api;

import com.landeno.basemodule.http.config.BasicConfig;
import com.landeno.httpmodule.BaseApi.BaseApi;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.ref.SoftReference;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * <p>统一高层对网络请求的封装（不限通信框架）</p>
 *
 */
public abstract class BaseApiImpl implements BaseApi {

    //<editor-fold desc="成员变量">
    private String baseUrl = BasicConfig.BaseUrl;

    private int requestID;

    /**
     * A SoftReference, so a pending request does not by itself keep the activity alive.
     */
    private SoftReference<RxAppCompatActivity> rxActivity;

    // 请求超时时间 单位：秒
    private int connectionTime = 30;

    private int retryCount = 2;

    private long retryDelay = 100;

    private long retryIncreaseDelay = 100;

    private boolean showProgressDialog = true;

    private boolean cancelable = true;

    //</editor-fold>

    public BaseApiImpl(RxAppCompatActivity rxAppCompatActivity) {
        rxActivity = new SoftReference<RxAppCompatActivity>(rxAppCompatActivity);
    }

    public BaseApiImpl(RxAppCompatActivity rxAppCompatActivity, int requestID) {
        rxActivity = new SoftReference<RxAppCompatActivity>(rxAppCompatActivity);
        this.requestID = requestID;
    }

    @Override
    public int getConnectionTime() {
        return connectionTime;
    }

    //<editor-fold desc="可重写方法">

    @Override
    public abstract Observable getObservable(Retrofit retrofit);

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public RxAppCompatActivity getRxActivity() {
        // Returns null once the referent has been cleared, so callers must handle a missing
        // activity.
        return rxActivity.get();
    }



    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public long getRetryDelay() {
        return retryDelay;
    }

    @Override
    public long getRetryIncreaseDelay() {
        return retryIncreaseDelay;
    }

    @Override
    public int getRequestID() {
        return requestID;
    }
    /**
     * Only the request ID and cancelable have setters. The other settings keep their initial
     * values unless a subclass overrides the getters.
     */
    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    @Override
    public boolean showProgressDialog() {
        return showProgressDialog;
    }

    @Override
    public boolean progressCancelable() {
        return cancelable;
    }

    public void setProgressCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    //</editor-fold>
}
