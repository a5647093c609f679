/*
 * Mutable static settings shared across the app: feature switches held as 0 or 1, the selected
 * category id, ad loading modes and delay, and ad unit ids read by SBApp and the list screens.
 */
package com.milavia.app.marathivideostatus.util;

public class Constants {
    public static String selectedCategoryId = "0";
    public static int viewPagerTouchDisabled = 0;
    public static int dualPhotoFrameEnabled = 0;
    public static int adMobLoadingMode = 0;

    public static int photoFramesEnabled = 0;
    public static int portraitFramesEnabled = 0;
    public static int videoStatusEnabled = 0;
    /**
     * When this is 1, SBApp.showAd opens AdLoadingActivity and shows the Audience Network
     * interstitial after adLoadingDelayMillis; any other value shows it at once. adMobLoadingMode
     * does the same for the AdMob fallback.
     */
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
    public static String privacyLink = "";
}
