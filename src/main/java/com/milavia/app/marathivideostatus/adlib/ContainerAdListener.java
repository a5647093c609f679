/*
 * Native ad listener that fills a container with the view a subclass builds in render once the ad
 * loads. It hides the container when loading fails, and the other callbacks do nothing.
 */
package com.milavia.app.marathivideostatus.adlib;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * Shows a loaded Facebook native ad in its container, and hides the container when the ad fails
 */
abstract class ContainerAdListener implements NativeAdListener {
    ViewGroup container;

    ContainerAdListener(ViewGroup container) {
        this.container = container;
    }

    /**
     * Called only from onAdLoaded, so an implementation can rely on the ad being loaded.
     */
    abstract View render();

    @Override
    public void onAdLoaded(Ad ad) {
        // Clearing first stops a repeated load from adding a second ad view beside the first.
        container.removeAllViews();
        container.addView(render());
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        container.setVisibility(View.GONE);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
