package com.landeno.bucketdiagram.ad;

import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.http.ApiRequestID;
import com.landeno.bucketdiagram.splash.http.SplashSetApi;
import com.landeno.bucketdiagram.splash.http.SplashSetRequest;
import com.landeno.bucketdiagram.util.SPUtils;
import com.landeno.httpmodule.listener.ResponseOnNextListener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Keeps the ad network chosen by the server (690 GDT, anything else Pangle) and asks the server
 * for that choice.
 */
public class AdManager {

    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private AdManager() {
    }

    /**
     * Stores the ad type under "ad_type", where HomepageActivity.showAd reads it.
     */
    public void init(int type) {
        SPUtils.put("ad_type", type);
    }

    /**
     * Requests the app settings (the splash set, which carries adOpenType). The answer reaches
     * listener.onNext as a SplashSetResult with request id 19.
     */
    public static void request4SplashSet(RxAppCompatActivity activity, ResponseOnNextListener listener) {
        SplashSetRequest request = new SplashSetRequest();
        request.a = "splash";
        request.c = "sys";
        SplashSetApi api = new SplashSetApi(activity, request, ApiRequestID.GET_SPLASH);
        api.setProgressCancelable(true);
        new HttpManager().getHttpResult(api, listener);
    }
}
