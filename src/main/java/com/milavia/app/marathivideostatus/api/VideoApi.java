package com.milavia.app.marathivideostatus.api;

import a.ad;

import com.milavia.app.marathivideostatus.model.AdResponse;

import d.b.c_2;
import d.b.e;
import d.b.f;
import d.b.n;
import d.b.u;
import d.b.v;

import videostatus.model.CategoryResponse;
import videostatus.model.VideoListResponse;

public interface VideoApi {
    @e
    @n(a = "SB_Video_Get_New.php")
    d.b_2<CategoryResponse> getNewVideos(@c_2(a = "apikey") String TOKEN,@c_2(a = "pkg") String appPkg);

    @f
    @u
    d.b_2<ad> fetchUrl(@v String url);

    @e
    @n(a = "GetAdForPackage.php")
    d.b_2<AdResponse> getAdForPackage(@c_2(a = "packagename") String packageName);

    @e
    @n(a = "SB_Get_Video_For_Video_Category.php")
    d.b_2<VideoListResponse> getCategoryVideos(@c_2(a = "apikey") String key,@c_2(a = "category_id") String category_id);

    @e
    @n(a = "GetAppSettings.php")
    d.b_2<ad> getAppSettings(@c_2(a = "pkg") String packageName);
}
