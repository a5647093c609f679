package com.milavia.app.marathivideostatus.adlib;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;
import com.milavia.app.marathivideostatus.util.Constants;

/**
 * Loads a Facebook interstitial for the screen that creates it
 */
public class InterstitialAdLoader {
    InterstitialAd interstitialAd;

    public InterstitialAdLoader(Activity activity) {
        interstitialAd = new InterstitialAd(activity, Constants.facebookInterstitialId);
        interstitialAd.loadAd();
    }
}
