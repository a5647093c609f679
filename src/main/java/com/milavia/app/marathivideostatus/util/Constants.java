package com.milavia.app.marathivideostatus.util;

public class Constants {
    public static String selectedCategoryId = "0";
    public static int adOpenCount = 0;
    public static int videoPlayCount = 0;
    public static int adShowCount = 0;

    public static int shareCount = 0;
    public static int downloadCount = 0;
    public static int adClickCount = 0;
    public static int adLoadingMode = 1;
    public static int adLoadingDelayMillis = 2000;

    public static String adMobAppId = "YOUR_ADMOB_APP_ID";
    public static String adMobRewardId = "";
    public static String adMobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String adMobBannerId = "YOUR_ADMOB_BANNER_ID";
    public static String adMobNativeId = "";

    public static String facebookInterstitialId = "YOUR_FACEBOOK_INTERSTITIAL_ID";
    public static String facebookNativeId = "YOUR_FACEBOOK_NATIVE_ID";
    public static String facebookBannerId = "";
    public static String facebookRewardId = "";
}
