/*
 * Declares the HTTP endpoints the app calls through Retrofit. Four form-encoded POSTs resolve
 * against the base URL and send an API key, a package name or a category id as fields; they parse
 * JSON into model types or return the raw body. One streaming GET goes to any absolute URL.
 */
package com.milavia.app.marathivideostatus.api;

import okhttp3.ResponseBody;

import com.milavia.app.marathivideostatus.model.AdResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import videostatus.model.CategoryResponse;
import videostatus.model.VideoListResponse;

public interface VideoApi {
    @FormUrlEncoded
    @POST("SB_Video_Get_New.php")
    Call<CategoryResponse> getNewVideos(@Field("apikey") String TOKEN,@Field("pkg") String appPkg);

    @GET
    @Streaming
    Call<ResponseBody> fetchUrl(@Url String url);

    @FormUrlEncoded
    @POST("GetAdForPackage.php")
    Call<AdResponse> getAdForPackage(@Field("packagename") String packageName);

    @FormUrlEncoded
    @POST("SB_Get_Video_For_Video_Category.php")
    Call<VideoListResponse> getCategoryVideos(@Field("apikey") String key,@Field("category_id") String category_id);

    @FormUrlEncoded
    @POST("GetAppSettings.php")
    Call<ResponseBody> getAppSettings(@Field("pkg") String packageName);
}
