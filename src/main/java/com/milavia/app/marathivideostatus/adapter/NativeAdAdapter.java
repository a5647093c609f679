/*
 * Wraps an existing RecyclerView adapter and inserts a native ad row after every adItemInterval
 * content rows. Content positions are shifted so the wrapped adapter still sees its own indices.
 * The builder fills a NativeAdConfig with defaults, and the constructor validates grid columns and
 * installs a span lookup. On bind, an ad row is filled from the Facebook NativeAdsManager when it
 * reports loaded ads; otherwise an AdMob unified native ad is requested into the same holder. Each
 * ad holder carries both layouts and toggles which one is visible, and refreshAds decides whether
 * a filled holder is filled again on rebind.
 */
package com.milavia.app.marathivideostatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.milavia.app.marathivideostatus.R;
import com.milavia.app.marathivideostatus.util.Constants;
import com.milavia.app.marathivideostatus.util.SBApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rockerhieu.rvadapter.RecyclerViewAdapterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad rows are the positions p where p+1 is a multiple of adItemInterval+1; every other position
 * maps back to a wrapped-adapter index through toContentPosition.
 */
public class NativeAdAdapter extends RecyclerViewAdapterWrapper {
    private final NativeAdConfig config;
    /**
     * One request object is built once and reused for every AdMob load this adapter starts.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    /**
     * Replaced by each loadAd call, so it holds only the builder of the most recent request.
     */
    AdLoader.Builder adLoader;

    /**
     * Settings filled by NativeAdAdapterBuilder and read by the adapter; adItemInterval must be
     * positive because getItemCount divides by it.
     */
    private static class NativeAdConfig {
        int adItemInterval;
        Context context;
        String placementId;
        NativeAdsManager adsManager;
        RecyclerView.Adapter wrappedAdapter;
        int layoutRes;
        int containerId;
        SBApp app;
        /**
         * Optional; when null, both the column check and the span lookup setup return without
         * doing anything.
         */
        GridLayoutManager layoutManager;
        /**
         * When true, ad rows are filled again on every bind; when false, a holder is filled only
         * until it has shown an ad.
         */
        boolean refreshAds;
    }

    /**
     * One holder carries two ad layouts, the Facebook views under adUnit and the AdMob
     * UnifiedNativeAdView, and binding shows one while hiding the other.
     */
    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set true once either network has filled the holder; bindAdViewHolder checks it when
         * refreshAds is false.
         */
        boolean adLoaded;
        CardView mainCard;
        AdIconView iconView;
        TextView titleView;
        LinearLayout adUnit;
        com.facebook.ads.MediaView
                fbMediaView;
        TextView bodyView;
        LinearLayout choicesContainer;
        Button callToActionButton;
        TextView sponsoredLabel;
        AdOptionsView
                optionsView;
        TextView socialContextView;
        NativeAdLayout
                nativeAdLayout;
        UnifiedNativeAdView unifiedAdView;
        MediaView mediaView;

        NativeAdViewHolder(View view) {
            super(view);
            mainCard = view.findViewById(R.id.mainCard);
            // The inflated row root is cast directly, so the layoutRes layout must have a
            // NativeAdLayout as its root view.
            nativeAdLayout = (NativeAdLayout) view;
            unifiedAdView = view.findViewById(R.id.native_advanced_container);
            // The AdMob views live inside the combined ad card that createAdViewHolder adds to the
            // container, so that card must already be attached when the holder is built.
            mediaView = (MediaView) unifiedAdView.findViewById(R.id.ad_media);
            // Asset views are registered once per holder, so each later AdMob load only has to
            // fill them and call setNativeAd.
            unifiedAdView.setMediaView(mediaView);

            unifiedAdView.setHeadlineView(unifiedAdView.findViewById(R.id.ad_headline));
            unifiedAdView.setBodyView(unifiedAdView.findViewById(R.id.ad_body));
            unifiedAdView.setCallToActionView(unifiedAdView.findViewById(R.id.ad_call_to_action));
            unifiedAdView.setIconView(unifiedAdView.findViewById(R.id.ad_app_icon));
            unifiedAdView.setPriceView(unifiedAdView.findViewById(R.id.ad_price));
            unifiedAdView.setStarRatingView(unifiedAdView.findViewById(R.id.ad_stars));
            unifiedAdView.setStoreView(unifiedAdView.findViewById(R.id.ad_store));
            unifiedAdView.setAdvertiserView(unifiedAdView.findViewById(R.id.ad_advertiser));

            adUnit = view.findViewById(R.id.ad_unit);
            iconView = view.findViewById(R.id.native_ad_icon);
            titleView = view.findViewById(R.id.native_ad_title);
            fbMediaView = view.findViewById(R.id.native_ad_media);
            bodyView = view.findViewById(R.id.native_ad_body);
            choicesContainer = view.findViewById(R.id.ad_choices_container);
            callToActionButton = view.findViewById(R.id.native_ad_call_to_action);
            sponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);
            socialContextView = view.findViewById(R.id.native_ad_social_context);
            adLoaded = false;
        }

        /**
         * Context of the card view, used by both ad SDKs when building the loader and the options
         * view.
         */
        public Context getContext() {
            return mainCard.getContext();
        }

    }

    /**
     * config is stored before the two checks because both read it; a bad column count aborts
     * construction with IllegalArgumentException.
     */
    private NativeAdAdapter(NativeAdConfig config) {
        super(config.wrappedAdapter);
        this.config = config;

        checkColumnDivisibility();
        setupSpanSizeLookup();
    }

    /**
     * Requests one AdMob unified native ad for this holder, and the result arrives asynchronously
     * through the listener, which fills the holder's views. A failure hides the AdMob container,
     * and because bindAdViewHolder already hid adUnit, the row then shows neither ad layout.
     */
    private void loadAd(NativeAdViewHolder holder) {
        adLoader = new AdLoader.Builder(holder.getContext(), Constants.adMobNativeId);


        adLoader.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            // OnUnifiedNativeAdLoadedListener implementation.
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Show the AdMob layout and hide the Facebook one, since a recycled holder may
                // have shown a Facebook ad earlier.
                holder.unifiedAdView.setVisibility(View.VISIBLE);
                holder.adUnit.setVisibility(View.GONE);

                ((TextView) holder.unifiedAdView.getHeadlineView()).setText(nativeAd.getHeadline());

                // Optional assets: hide the matching view when an asset is missing.
                if (nativeAd.getBody() == null) {
                    holder.unifiedAdView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    holder.unifiedAdView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) holder.unifiedAdView.getBodyView()).setText(nativeAd.getBody());
                }

                if (nativeAd.getCallToAction() == null) {
                    holder.unifiedAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    holder.unifiedAdView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) holder.unifiedAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
                }

                // A missing icon collapses its view with GONE, while the other missing assets keep
                // their space with INVISIBLE.
                if (nativeAd.getIcon() == null) {
                    holder.unifiedAdView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) holder.unifiedAdView.getIconView()).setImageDrawable(
                            nativeAd.getIcon().getDrawable());
                    holder.unifiedAdView.getIconView().setVisibility(View.VISIBLE);
                }

                if (nativeAd.getPrice() == null) {
                    holder.unifiedAdView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    holder.unifiedAdView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) holder.unifiedAdView.getPriceView()).setText(nativeAd.getPrice());
                }

                if (nativeAd.getStore() == null) {
                    holder.unifiedAdView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    holder.unifiedAdView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) holder.unifiedAdView.getStoreView()).setText(nativeAd.getStore());
                }

                if (nativeAd.getStarRating() == null) {
                    holder.unifiedAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) holder.unifiedAdView.getStarRatingView())
                            .setRating(nativeAd.getStarRating().floatValue());
                    holder.unifiedAdView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (nativeAd.getAdvertiser() == null) {
                    holder.unifiedAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) holder.unifiedAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    holder.unifiedAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // This method tells the Google Mobile Ads SDK that you have finished populating your
                // native ad view with this native ad.
                holder.unifiedAdView.setNativeAd(nativeAd);

                // Set only on success, so a failed load leaves adLoaded false and the next bind
                // tries again even with refreshAds off.
                holder.adLoaded = true;
                // Get the video controller for the ad.
                VideoController mediaContent = nativeAd.getVideoController();

                // The callback added here only forwards onVideoEnd to the default implementation.
                if (mediaContent.hasVideoContent()) {
                    // Create a new VideoLifecycleCallbacks object and pass it to the VideoController.
                    mediaContent.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });
                }
            }

        });

        // Video ads start with sound on.
        final VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(false).build();

        final NativeAdOptions nativeAdOptions =
                new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions).build();


        adLoader.withNativeAdOptions(nativeAdOptions);

        final AdLoader loader = adLoader.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                holder.unifiedAdView.setVisibility(View.GONE);

            }
        }).build();

        loader.loadAd(adRequest);

    }

    /**
     * Maps a list position to a wrapped-adapter index by subtracting the ads before it; with
     * interval 10, position 11 gives 11 - 12/11 = 10 and position 9 gives 9 - 10/11 = 9.
     */
    private int toContentPosition(int adapterPosition) {
        return adapterPosition - (adapterPosition + 1) / (config.adItemInterval + 1);
    }

    /**
     * With a grid, the interval must be a multiple of the span count; interval 10 passes with 2
     * columns but throws with 3 because 10 % 3 = 1.
     */
    private void checkColumnDivisibility() {
        if (config.layoutManager != null) {
            int numColumns = config.layoutManager.getSpanCount();
            if (config.adItemInterval % numColumns != 0) {
                throw new IllegalArgumentException(String.format(
                        "The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)",
                        config.adItemInterval, numColumns));
            }
        }
    }

    /**
     * With interval 10, (p+1) % 11 == 0 makes positions 10, 21, 32 ad rows, so each ad follows
     * exactly ten content rows.
     */
    private boolean isAdPosition(int adapterPosition) {
        return (adapterPosition + 1) % (config.adItemInterval + 1) == 0;
    }

    /**
     * Wraps the grid's existing lookup: ad positions take whatever span the previous lookup
     * returns, and content positions take one span each.
     */
    private void setupSpanSizeLookup() {
        if (config.layoutManager == null) return;
        final GridLayoutManager.SpanSizeLookup oldLookup = config.layoutManager.getSpanSizeLookup();
        config.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isAdPosition(position)) {
                    return oldLookup.getSpanSize(position);
                } else {
                    return 1;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One ad per complete block of content items, trailing block included: 25 items give 25 +
        // 25/10 = 27 rows, 20 items give 22 rows with the last ad at position 21, and fewer than
        // interval items give no ads.
        int contentItems = super.getItemCount();
        return contentItems + contentItems / config.adItemInterval;
    }

    @Override
    public int getItemViewType(int position) {
        // Content types come from the wrapped adapter at the mapped index; they must differ from
        // NATIVE_AD_VIEW_TYPE, or onCreateViewHolder would build an ad holder for them.
        if (isAdPosition(position)) {
            return NATIVE_AD_VIEW_TYPE;
        } else {
            return super.getItemViewType(toContentPosition(position));
        }
    }

    /**
     * Inflates the outer row layout, then adds the combined ad card into its containerId view; the
     * card is added before the holder is made because the holder constructor looks up views in
     * both.
     */
    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(config.layoutRes, parent, false);


        final ViewGroup viewBox = view.findViewById(config.containerId);
        CardView sub = (CardView) inflater.inflate(R.layout.combined_native_ad_layout, parent, false);
        viewBox.addView(sub);


        return new NativeAdViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NATIVE_AD_VIEW_TYPE) {
            return createAdViewHolder(parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, and content positions are mapped back before
        // delegating to the wrapped adapter.
        int viewType = getItemViewType(position);
        if (viewType == NATIVE_AD_VIEW_TYPE) {
            bindAdViewHolder(holder);
        } else {
            super.onBindViewHolder(holder, toContentPosition(position));
        }
    }

    /**
     * Prefers a Facebook ad: loadNativeAds is called on the app object first, and if the manager
     * reports loaded ads, the next one fills the Facebook views; otherwise the AdMob layout is
     * shown and loadAd starts a request.
     */
    public void bindNativeAd(NativeAdViewHolder viewHolder) {
        config.app.loadNativeAds();
        if (config.adsManager.isLoaded()) {
            NativeAd ad = config.adsManager.nextNativeAd();


            viewHolder.unifiedAdView.setVisibility(View.GONE);
            viewHolder.adUnit.setVisibility(View.VISIBLE);

            viewHolder.titleView.setText(ad.getAdvertiserName());
            viewHolder.socialContextView.setText(ad.getAdSocialContext());
            viewHolder.bodyView.setText(ad.getAdHeadline());

            viewHolder.callToActionButton.setVisibility(
                    ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            viewHolder.callToActionButton.setText(ad.getAdCallToAction());
            viewHolder.sponsoredLabel.setText(ad.getSponsoredTranslation());

            // Add the AdOptionsView
            viewHolder.optionsView = new AdOptionsView(viewHolder.getContext(), ad,
                    viewHolder.nativeAdLayout);
            // Recycled holders still hold the previous options view, so the container is cleared
            // before the new one is added.
            viewHolder.choicesContainer.removeAllViews();
            viewHolder.choicesContainer.addView(viewHolder.optionsView, 0);

            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(viewHolder.titleView);
            clickableViews.add(viewHolder.callToActionButton);
            // Only the title and the call-to-action button are clickable; adUnit is the registered
            // ad container, with the media and icon views passed alongside.
            ad.registerViewForInteraction(viewHolder.adUnit, viewHolder.fbMediaView, viewHolder.iconView,
                    clickableViews);
            viewHolder.adLoaded = true;
        } else {
            viewHolder.unifiedAdView.setVisibility(View.VISIBLE);
            viewHolder.adUnit.setVisibility(View.GONE);
            loadAd(viewHolder);
        }
    }

    /**
     * The cast assumes only ad positions reach here. adUnit is hidden before binding, so the row
     * stays blank until one network fills it.
     */
    public void bindAdViewHolder(RecyclerView.ViewHolder viewHolder) {
        NativeAdViewHolder adViewHolder = (NativeAdViewHolder) viewHolder;
        if (config.refreshAds || !adViewHolder.adLoaded) {
            adViewHolder.adUnit.setVisibility(View.GONE);
            bindNativeAd(adViewHolder);
        }

    }

    /**
     * create sets the defaults: interval 10, the outline row layout with its native_ad_container,
     * and refreshAds true; setters override them before build.
     */
    public static class NativeAdAdapterBuilder {
        private final NativeAdConfig config;

        private NativeAdAdapterBuilder(NativeAdConfig config) {
            this.config = config;
        }

        /**
         * Constructs a new Builder.
         */
        public static NativeAdAdapterBuilder create(Context context, String placementId,
                                                    RecyclerView.Adapter wrapperAdapter, NativeAdsManager adsManager, SBApp app) {
            NativeAdConfig config = new NativeAdConfig();
            config.context = context;
            config.placementId = placementId;
            config.wrappedAdapter = wrapperAdapter;
            config.adsManager = adsManager;
            config.app = app;

            config.adItemInterval = 10;
            config.layoutRes = R.layout.ms_item_facebook_native_ad_outline;
            config.containerId = R.id.native_ad_container;
            config.refreshAds = true;
            return new NativeAdAdapterBuilder(config);
        }

        /**
         * @param adItemInterval The interval by which to show ads interspersed in the
         *                       content. Default is 10.
         * @return this builder
         */
        public NativeAdAdapterBuilder setAdItemInterval(int adItemInterval) {
            config.adItemInterval = adItemInterval;
            return this;
        }

        /**
         * Passing false keeps an already filled ad row as it is when that row is bound again.
         */
        public NativeAdAdapterBuilder setRefreshAds(boolean refresh) {
            config.refreshAds = refresh;
            return this;
        }

        /**
         * Generates a NativeAdAdapter with the configuration of this builder
         *
         * @return the NativeAdAdapter
         */
        public NativeAdAdapter build() {
            // The column check and the span lookup setup both run inside this constructor call.
            return new NativeAdAdapter(config);
        }
    }

    private static final int NATIVE_AD_VIEW_TYPE = 900;
}
