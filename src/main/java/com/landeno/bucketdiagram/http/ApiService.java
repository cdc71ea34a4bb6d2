/*
 * Retrofit service interface whose implementation Retrofit builds when an Api class calls
 * retrofit.create(ApiService.class) and then calls one method. Every method marked @GET(".")
 * requests the base URL itself, so these calls differ only in the query map. The Api classes build
 * that map from a request object through RequestParamConfig.getRequestParam. Each such method
 * returns an RxJava 1 Observable that emits the response body parsed into the named result type.
 */
package com.landeno.bucketdiagram.http;

import com.landeno.basemodule.http.entity.BaseResult;
import com.landeno.bucketdiagram.bucketdiagram.http.DiagramListResult;
import com.landeno.bucketdiagram.detail.http.EmojiDetailResult;
import com.landeno.bucketdiagram.detail.http.top.EmojiDetailTopResult;
import com.landeno.bucketdiagram.diy.http.script.DiyScript;
import com.landeno.bucketdiagram.diy.http.temp.DiyTemplate;
import com.landeno.bucketdiagram.diy.http.temp.RandomTemp;
import com.landeno.bucketdiagram.floatview.FloatADResult;
import com.landeno.bucketdiagram.list.http.emoji.HotEmojiResult;
import com.landeno.bucketdiagram.list.http.emojipkg.HotEmojiPkgResult;
import com.landeno.bucketdiagram.list.http.keywords.HotKeywordsResult;
import com.landeno.bucketdiagram.splash.http.SplashSetResult;
import com.landeno.bucketdiagram.square.http.banner.SquareBannerResult;
import com.landeno.bucketdiagram.square.http.list.SquareListResult;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    //广场列表
    @GET(".")
    Observable<SquareListResult> getSquareList(@QueryMap Map<String, String> map);

    //广场顶部轮播
    @GET(".")
    Observable<SquareBannerResult> getBannerList(@QueryMap Map<String, String> map);

    //图符详情
    @GET(".")
    Observable<EmojiDetailResult> getEmojiDetail(@QueryMap Map<String, String> map);

    //热门关键字
    @GET(".")
    Observable<HotKeywordsResult> getHotKeyWords(@QueryMap Map<String, String> map);

    @GET(".")
    Observable<HotEmojiResult> getHotEmoji(@QueryMap Map<String, String> map);

    @GET(".")
    Observable<HotEmojiPkgResult> getHotEmojiPkg(@QueryMap Map<String, String> map);

    @GET(".")
    Observable<EmojiDetailTopResult> getEmojiDetailTop(@QueryMap Map<String, String> map);

    @GET(".")
    Observable<SplashSetResult> getSplashSet(@QueryMap Map<String, String> map);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    @GET(".")
    Observable<DiagramListResult> getDiagramList(@QueryMap Map<String, String> map);

    @GET(".")
    Observable<DiyTemplate> getTemplate(@QueryMap Map<String, String> map);

    @GET(".")
    Observable<DiyScript> getTemplateScript(@QueryMap Map<String, String> map);

    /**
     * Parsed only as BaseResult, so the caller gets the shared code and msg fields and no data.
     */
    @GET(".")
    Observable<BaseResult> ZanTemplate(@QueryMap Map<String, String> map);

    @GET(".")
    Observable<RandomTemp> getRandomTemplate(@QueryMap Map<String, String> map);

    @GET(".")
    Observable<FloatADResult> GetFloatAD(@QueryMap Map<String, String> map);
}
