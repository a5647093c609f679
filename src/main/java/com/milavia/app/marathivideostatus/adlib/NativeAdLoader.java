package com.milavia.app.marathivideostatus.adlib;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdView;
import com.milavia.app.marathivideostatus.util.Constants;

/**
 * Loads a Facebook native ad into the given container, and hides the container when the ad fails
 */
public class NativeAdLoader extends ContainerAdListener {
    Activity activity;
    NativeAd nativeAd;

    public NativeAdLoader(Activity activity, NativeAdLayout container) {
        super(container);
        this.activity = activity;
        nativeAd = new NativeAd(activity, Constants.facebookNativeId);
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }

    @Override
    View render() {
        return NativeAdView.render(activity, nativeAd);
    }
}
