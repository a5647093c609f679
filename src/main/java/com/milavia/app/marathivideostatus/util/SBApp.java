/*
 * Application singleton that sets up the app's libraries at launch and owns its interstitial ads,
 * native ads manager, analytics tracker and video cache. onCreate stores the instance and starts
 * push notifications with an open handler. It then sets a default font, initialises both ad SDKs,
 * creates the database helper and starts a 15-second cooldown. Finally it begins loading one
 * interstitial from each ad network. showAd and showInterstitial share the static canShowAd gate:
 * showing an ad clears it and restarts the cooldown, and the cooldown's finish sets it again.
 * Notification taps are routed by a customKey field in their data.
 */
package com.milavia.app.marathivideostatus.util;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;
import com.milavia.app.marathivideostatus.HomeActivity;
import com.milavia.app.marathivideostatus.R;
import com.milavia.app.marathivideostatus.adlib.AdLoadingActivity;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SBApp extends Application {
    public static String TAG = SBApp.class.getSimpleName();

    /**
     * Set in onCreate. getInstance returns null before that, and both AppUtils and getVideoCache
     * rely on it being set.
     */
    private static SBApp instance;
    static {
        // Loads the native library behind getYourl and getAPIToken; if the library is missing,
        // loading this class fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
    private static GoogleAnalytics googleAnalytics;
    DatabaseHelper dbHelper;
    ArrayList<Object> items;
    private FirebaseAnalytics firebaseAnalytics;
    private static Tracker tracker;
    /**
     * Kept static and created once because ExoPlayer allows only one SimpleCache per cache folder
     * in a process.
     */
    private static SimpleCache videoCache;
    /**
     * Bound to the looper of the thread that first loads this class, normally the main thread.
     */
    private static Handler mainHandler = new Handler();
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    InterstitialAd interstitialAd;
    NativeAdsManager nativeAdsManager;
    /**
     * Started in onCreate and after each shown ad; its onFinish sets canShowAd back to true 15
     * seconds later.
     */
    CountDownTimer adCooldownTimer;
    AdRequest adRequest;
    /**
     * Starts true. Only showing an ad clears it, and the cooldown's onFinish sets it back, so
     * during the 15 seconds after a show both show methods do nothing.
     */
    public static boolean canShowAd = true;

    public static synchronized SBApp getInstance() {
        return instance;
    }

    /**
     * Only the first call's argument matters, because it fixes the LRU size; later calls return
     * the existing cache whatever size they pass. The cache lives in a media folder under the
     * app's cache directory and needs instance to be set already.
     */
    public static SimpleCache getVideoCache(long maxCacheSize) {
        if (videoCache == null) {
            videoCache = new SimpleCache(new File(instance.getCacheDir(), "media"), new LeastRecentlyUsedCacheEvictor(maxCacheSize));
        }
        return videoCache;
    }

    /**
     * AdMob-only path. It sends a new load request, then shows the interstitial only if it reports
     * loaded. Showing clears canShowAd and restarts the cooldown.
     */
    public void showInterstitial(int pos) {
        if (canShowAd) {
            loadAdMobAd();
            if (adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
                canShowAd = false;
                adCooldownTimer.start();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because getInstance callers and the later setup steps rely on it.
        instance = this;
        // Opened notifications go to NotificationOpenedHandler, and the device is unsubscribed
        // when the user turns notifications off.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .unsubscribeWhenNotificationsAreDisabled(true).init();
        // Text uses this asset font by default unless a view sets its own fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("HammersmithOne-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        AudienceNetworkAds.initialize(this);
        dbHelper = new DatabaseHelper(this);
        items = new ArrayList<>();
        // Installs a VM policy built with no checks enabled, so passing file URIs to other apps is
        // not flagged.
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        googleAnalytics = GoogleAnalytics.getInstance(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this);
        adRequest = new AdRequest.Builder().build();
        // A 15-second countdown with one-second ticks; only onFinish acts, and it re-enables ads.
        adCooldownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                canShowAd = true;
            }
        };
        adCooldownTimer.start();
        // showAd and showInterstitial dereference both interstitial objects, so these two setup
        // calls must run before either show method is called.
        loadFacebookInterstitial();
        initAdMob();
    }

    /**
     * Called on screen changes, so each navigation tries to show an interstitial, subject to the
     * cooldown.
     */
    public void onNavigation() {
        showAd();
    }

    /**
     * Needs createNativeAdsManager to have run, because nativeAdsManager is null until then.
     */
    public void loadNativeAds() {
        nativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
    }

    public void initAdMob() {
        // Creates a new AdMob interstitial object on each call. Its listener only forwards to the
        // default callbacks, so load, failure and close events change no state here.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(Constants.adMobInterstitialId);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Creates the Analytics tracker lazily from the global_tracker XML config; synchronized, so
     * concurrent first calls build only one tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = googleAnalytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    /**
     * Each call replaces the shared manager with a new one that asks for up to 5 ads and starts
     * loading them. loadNativeAds then acts on the most recent manager.
     */
    public NativeAdsManager createNativeAdsManager() {
        nativeAdsManager = new NativeAdsManager(this, Constants.facebookNativeId, 5);
        nativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
        Log.e(TAG, "getAdManger: " + nativeAdsManager.getUniqueNativeAdCount());
        return nativeAdsManager;
    }

    /**
     * getYourl and getAPIToken are implemented in the native library loaded in the static block.
     */
    public native String getYourl();

    public native String getAPIToken();

    /**
     * Tries the Audience Network interstitial first, then AdMob. If neither is ready, it asks
     * Audience Network for a new ad and leaves canShowAd unchanged. With loading mode 1, it opens
     * AdLoadingActivity and shows the ad after adLoadingDelayMillis (2000 ms by default), clearing
     * the gate only then. Otherwise it shows the ad at once and reaches the shared
     * clear-and-restart at the end.
     */
    public void showAd() {
        if (canShowAd) {
            // Each allowed call sends a new AdMob load request before the readiness checks.
            loadAdMobAd();
            if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated() && interstitialAd != null) {
                if (Constants.adLoadingMode == 1) {
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // Application context, not from an Activity.
                    startActivity(new Intent(SBApp.this, AdLoadingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    // new Handler() binds to the calling thread's looper, so showAd must be called
                    // from a thread that has one, such as the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            canShowAd = false;
                            adCooldownTimer.start();
                        }
                    }, Constants.adLoadingDelayMillis);
                    // Returning here skips the shared clear at the end; the delayed task clears
                    // the gate and starts the cooldown instead.
                    return;
                } else {
                    interstitialAd.show();
                }
            } else if (adMobInterstitial.isLoaded()) {
                if (Constants.adMobLoadingMode == 1) {
                    startActivity(new Intent(SBApp.this, AdLoadingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adMobInterstitial.show();
                            canShowAd = false;
                            adCooldownTimer.start();
                        }
                    }, Constants.adLoadingDelayMillis);
                    return;
                } else {
                    adMobInterstitial.show();
                }
            }
            else {
                // Neither ad is ready: a new Audience Network interstitial replaces the old one
                // and starts loading, and no cooldown starts, so the next call tries again.
                loadFacebookInterstitial();
                return;
            }
            // Reached only after an immediate show in either network's branch.
            canShowAd = false;
            adCooldownTimer.start();

        }
    }

    /**
     * Reuses the interstitial created by initAdMob, which must have run first.
     */
    public void loadAdMobAd() {
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public void loadFacebookInterstitial() {
        // Each call discards the previous interstitial object and its listener.
        interstitialAd = new InterstitialAd(this, Constants.facebookInterstitialId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After the ad is dismissed, the same object loads its next ad, so another one can
                // be ready without going through showAd's fallback.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Errors are only logged; a new ad is requested when showAd next finds nothing
                // loaded.
                Log.e(TAG, "onError: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "onAdLoaded: " + ad.getPlacementId());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Handles taps on push notifications using their additional JSON data. A customKey starting
     * with url or Url opens the Play Store page for the package after the last hyphen. One
     * starting with Web or web opens the link after its first four characters, and any other value
     * opens HomeActivity. Either value of isVideo leads to the same routing, and nothing opens
     * when data or customKey is null.
     */
    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {

            String customKey;
            String videoId, videoTitle, offlineVideoData = null;
            String isVideo;

            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;

            Log.e("OneSignalExample", "OneSignal App Notification in JSON Format: " + data);

            if (data != null) {
                customKey = null;
                isVideo = null;
                videoId = null;
                videoTitle = null;

                // getString throws on a missing key, so reading stops at the first absent key and
                // keys already read keep their values. For example, a payload with only customKey
                // leaves isVideo null and is still routed by customKey.
                try {
                    customKey = data.getString("customKey");
                    Log.e(TAG, "notificationOpened:customKey " + data.getString("customKey"));

                    isVideo = data.getString("isVideo");
                    videoId = data.getString("videoId");
                    videoTitle = data.getString("videoTitle");
                    offlineVideoData = data.getString("offlineVideoData");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (isVideo != null) {
                    if (customKey != null) {
                        try {
                            Log.e(TAG, "notificationOpened: Inside");
                            if (customKey.startsWith("url") || customKey.startsWith("Url")) {
                                // Keeps the text after the last hyphen: url-com.example.app gives
                                // com.example.app. With no hyphen, lastIndexOf returns -1 and the
                                // whole key is used.
                                String appPackageName = customKey.substring(customKey.lastIndexOf("-") + 1, customKey.length());
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                goToMarket.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    // If no app can handle the store link, a toast asks the user
                                    // to install the Play Store instead of letting the exception
                                    // escape.
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getApplicationContext(), "Please Install Google Play Store!", Toast.LENGTH_SHORT).show();
                                }
                            } else if (customKey.startsWith("Web") || customKey.startsWith("web")) {
                                String websiteURL = "";
                                try {
                                    // Drops the first four characters, for example Web plus one
                                    // separator, and trims the rest to get the link. A key shorter
                                    // than four characters throws here, and the catch below
                                    // swallows it.
                                    websiteURL = customKey.substring(4, customKey.length()).trim();
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteURL));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                                            Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    // a malformed or unopenable link is ignored
                                }
                            } else {
                                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            // Any other failure while routing, such as an exception from
                            // startActivity in the store branch, falls back to opening
                            // HomeActivity.
                            e.printStackTrace();
                            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                    }
                } else {
                    // Same routing as the isVideo branch, used when the payload has no isVideo
                    // value.
                    if (customKey != null) {
                        try {
                            Log.e(TAG, "notificationOpened: Inside");
                            if (customKey.startsWith("url") || customKey.startsWith("Url")) {
                                String appPackageName = customKey.substring(customKey.lastIndexOf("-") + 1, customKey.length());
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                goToMarket.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getApplicationContext(), "Please Install Google Play Store!", Toast.LENGTH_SHORT).show();
                                }
                            } else if (customKey.startsWith("Web") || customKey.startsWith("web")) {
                                String websiteURL = "";
                                try {
                                    websiteURL = customKey.substring(4, customKey.length()).trim();
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteURL));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                                            Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    // a malformed or unopenable link is ignored
                                }
                            } else {
                                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                    }
                }
            }
        }
    }
}
