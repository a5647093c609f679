package com.milavia.app.marathivideostatus.adlib;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.milavia.app.marathivideostatus.util.Constants;

/**
 * Loads a Facebook native banner ad into the given container, and hides the container when the ad fails.
 * The banner type picks the template: 0 HEIGHT_50, 1 HEIGHT_100, 2 HEIGHT_120.
 */
public class NativeBannerAdLoader extends ContainerAdListener {
    Activity activity;
    NativeBannerAd bannerAd;
    int bannerType;

    public NativeBannerAdLoader(Activity activity, LinearLayout container, int bannerType) {
        super(container);
        this.activity = activity;
        this.bannerType = bannerType;
        bannerAd = new NativeBannerAd(activity, Constants.facebookBannerId);
        bannerAd.setAdListener(this);
        bannerAd.loadAd();
    }

    @Override
    View render() {
        return NativeBannerAdView.render(activity, bannerAd, NativeBannerAdView.Type.values()[bannerType]);
    }
}
