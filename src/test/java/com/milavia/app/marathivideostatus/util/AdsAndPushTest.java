/*
 * Checks push-notification routing and ad behaviour under Robolectric. A notification is opened by
 * handing a built OneSignal open result to the handler the app registered, then reading which
 * activity it started. Ad timing is driven by advancing the paused main looper's clock, and ad
 * callbacks are checked by polling with waitFor. The interstitial test sets the static
 * SBApp.canShowAd flag, which it shares with the app, before acting.
 */
package com.milavia.app.marathivideostatus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.milavia.app.marathivideostatus.AppTestSupport;
import com.milavia.app.marathivideostatus.HomeActivity;
import com.milavia.app.marathivideostatus.MoreAppsAdapter;
import com.milavia.app.marathivideostatus.OfflineVideoPlayActivity;
import com.milavia.app.marathivideostatus.R;
import com.milavia.app.marathivideostatus.StartActivity;
import com.milavia.app.marathivideostatus.adapter.NativeAdAdapter;
import com.milavia.app.marathivideostatus.adlib.AdLoadingActivity;
import com.milavia.app.marathivideostatus.model.AdItem;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPushTest extends AppTestSupport {

    /** Opens a push notification with this data, through the handler that SBApp gave OneSignal. */
    static Intent open(String data) throws Exception {
        // Only the action type and the additional data are filled in; every other field of the
        // result stays unset.
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject(data);
        // Reads OneSignal's private fields by reflection, so this depends on those field names and
        // on the app having given OneSignal an opened handler when the application was created.
        Object builder = ReflectionHelpers.getStaticField(OneSignal.class, "mInitBuilder");
        OneSignal.NotificationOpenedHandler handler = ReflectionHelpers.getField(builder, "mNotificationOpenedHandler");
        handler.notificationOpened(result);
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own notification started, or null when it started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void anOpenedNotificationOpensWhatItsKeySays() throws Exception {
        // A "url-" key plus a package gives that package's store page, and "web " plus a URL gives
        // the URL. Data with isVideo "1" starts HomeActivity, and data with no customKey starts
        // nothing.
        assertEquals("https://play.google.com/store/apps/details?id=com.milavia.app.marathishayari",
                open("{\"customKey\": \"url-com.milavia.app.marathishayari\"}").getDataString());
        assertEquals("https://example.org/news", open("{\"customKey\": \"web https://example.org/news\"}").getDataString());
        assertEquals(HomeActivity.class.getName(),
                open("{\"customKey\": \"new videos\", \"isVideo\": \"1\"}").getComponent().getClassName());
        assertNull(open("{\"title\": \"no key\"}"));
    }

    @Test
    public void interstitialsWaitOutTheCooldownAndReloadWhenNoneIsLoaded() {
        SBApp app = (SBApp) RuntimeEnvironment.getApplication();
        // While the flag is false, none of the three calls may replace or show the interstitial,
        // which assertSame checks by object identity.
        SBApp.canShowAd = false;
        InterstitialAd before = app.interstitialAd;
        app.showAd();
        app.onNavigation();
        app.showInterstitial(1);
        assertSame(before, app.interstitialAd);

        // Runs every main-looper task due within 15 simulated seconds, so the cooldown must end
        // within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(SBApp.canShowAd);
        app.onNavigation();
        // With the cooldown over and no ad loaded, navigation swaps in a new interstitial object,
        // and that unloaded ad starts no activity when shown.
        assertNotSame(before, app.interstitialAd);
        app.showInterstitial(1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theAdLoadingScreenClosesItselfAfterTheDelay() {
        ActivityController<AdLoadingActivity> loading = Robolectric.buildActivity(AdLoadingActivity.class).setup();
        // Brackets the delay by 100 ms on each side: a 1500 ms delay would be checked at 1400 ms,
        // while the screen is still open, and at 1600 ms, when it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.adLoadingDelayMillis - 100));
        assertFalse(loading.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(loading.get().isFinishing());
    }

    @Test
    public void aFailedNativeOrBannerAdHidesItsContainer() throws Exception {
        // The test expects each screen's ad request to fail here, and waits until that failure
        // leaves the container GONE.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View nativeAd = start.findViewById(R.id.native_ad_container);
        waitFor(() -> nativeAd.getVisibility() == View.GONE);

        OfflineVideoPlayActivity viewer = Robolectric.buildActivity(OfflineVideoPlayActivity.class).setup().get();
        View banner = viewer.findViewById(R.id.banner_container);
        waitFor(() -> banner.getVisibility() == View.GONE);
    }

    @Test
    public void anAdSlotWithoutAFacebookAdShowsTheAdMobView() throws Exception {
        SBApp app = (SBApp) RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // Four rows with an ad interval of 4 put the ad slot at position 4. The 4000-pixel layout
        // below makes all five items child views, so getChildAt(4) reaches the slot.
        MoreAppsAdapter rows = new MoreAppsAdapter(app, new ArrayList<>(Collections.nCopies(4, new AdItem())), 1, app);
        list.setAdapter(NativeAdAdapter.NativeAdAdapterBuilder.create(app, Constants.facebookNativeId, rows,
                app.createNativeAdsManager(), app).setAdItemInterval(4).build());
        layOut(list, 4000);
        // AdMob's failure callback, which hides this view, comes here only now and then, minutes of app time later
        assertEquals(View.VISIBLE, list.getChildAt(4).findViewById(R.id.native_advanced_container).getVisibility());
        assertEquals(View.GONE, list.getChildAt(4).findViewById(R.id.ad_unit).getVisibility());
    }
}
