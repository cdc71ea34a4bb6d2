package com.landeno.bucketdiagram.square.http.banner;

import com.landeno.basemodule.http.api.BaseApiImpl;
import com.landeno.basemodule.http.config.RequestParamConfig;
import com.landeno.bucketdiagram.http.ApiService;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import retrofit2.Retrofit;

import rx.Observable;

public class SquareBannerApi extends BaseApiImpl{
    public SquareBannerRequest request;
    public SquareBannerApi(RxAppCompatActivity rxAppActivity, SquareBannerRequest request, int requestID) {
        super(rxAppActivity, requestID);
        this.request = request;
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {
        ApiService service = retrofit.create(ApiService.class);
        // Same pattern as the other Api classes; only the ApiService method differs.
        // SquareControllerFragment sends this with request ID ApiRequestID.SQUARE_BANNER.
        return service.getBannerList(RequestParamConfig.getRequestParam(getRxActivity(),request));
    }
}
