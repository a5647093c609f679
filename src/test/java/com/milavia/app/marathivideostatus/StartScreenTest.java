/*
 * Tests of StartActivity's start-up against the local content server from AppTestSupport. On start
 * it fetches app flags, writes them to files/appflags.json and applies them to Constants; it fills
 * the more-apps strip and keeps the list in more_apps.json; and its buttons open the more-apps
 * grid, a share chooser, the privacy page and the exit dialog. PrefsHelper's expiry check is
 * tested on its own. The Constants fields are static, so flag values one test applies remain set
 * for the tests after it.
 */
package com.milavia.app.marathivideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.marathivideostatus.util.Constants;
import com.milavia.app.marathivideostatus.util.PrefsHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest extends AppTestSupport {

    /**
     * Both fetches must be done before a test goes on: the strip has its adapter and the flags
     * file has been written.
     */
    static StartActivity startScreen() throws InterruptedException {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> start.adsRecycler.getAdapter() != null && new File(start.getFilesDir(), "appflags.json").exists());
        return start;
    }

    @Test
    public void appFlagsAreFetchedStoredAndApplied() throws Exception {
        StartActivity start = startScreen();
        String stored = new String(Files.readAllBytes(new File(start.getFilesDir(), "appflags.json").toPath()));
        // The stored JSON holds a value sent by the server.
        assertTrue(stored.contains("server-facebook-interstitial"));
        // Storing the flags also records an expiry under "appflags" that has not yet passed.
        assertFalse(new PrefsHelper(start).isExpired("appflags"));
        assertEquals(host + "/media/privacy.html", Constants.privacyLink);
        assertEquals("server-admob-interstitial", Constants.adMobInterstitialId);
        // 1500 comes from the server's flags; AdLoadingActivity waits this long before it closes.
        assertEquals(1500, Constants.adLoadingDelayMillis);
    }

    @Test
    public void storedAppFlagsAreAppliedBeforeTheFetch() throws Exception {
        // Nothing listens on port 1, so the fetch fails and only the stored file can supply flag
        // values.
        System.setProperty("api.host", "http://127.0.0.1:1");
        File flags = new File(RuntimeEnvironment.getApplication().getFilesDir(), "appflags.json");
        // The key is spelled exactly as the app reads it, and its value 777 should land in
        // adLoadingDelayMillis.
        Files.write(flags.toPath(), "{\"interstitiald_ad_time_out\": 777}".getBytes());
        Robolectric.buildActivity(StartActivity.class).setup();
        // The host is put back before the assertion, so a failure cannot leave later tests
        // pointing at the dead port.
        System.setProperty("api.host", host);
        assertEquals(777, Constants.adLoadingDelayMillis);
    }

    @Test
    public void moreAppsStripShowsTheServerAppsThenTheCachedOnesAndOpensTheStorePage() throws Exception {
        StartActivity start = startScreen();
        // The server sends three apps, and the list is also written to more_apps.json.
        assertEquals(3, start.adsRecycler.getAdapter().getItemCount());
        assertTrue(new File(start.getFilesDir(), "more_apps.json").exists());

        // With the server down, the second screen can only fill its strip from the cached file;
        // startServer then starts a new server on a new port and updates host.
        server.stop(0);
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        startServer();
        assertEquals(3, again.adsRecycler.getAdapter().getItemCount());

        RecyclerView strip = again.adsRecycler;
        // measure(0, 0) passes UNSPECIFIED specs, and the 1000 by 300 layout creates at least the
        // first row.
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 300);
        String name = ((TextView) strip.getChildAt(0).findViewById(R.id.tv_android)).getText().toString();
        strip.getChildAt(0).performClick();
        Intent store = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The strip's order is not fixed, so the expected package is derived from the name the
        // first row shows.
        String pkg = name.equals("Marathi Shayari") ? "marathishayari" : name.equals("Marathi Jokes") ? "marathijokes" : "marathiphotoframes";
        assertEquals("https://play.google.com/store/apps/details?id=com.milavia.app." + pkg, store.getDataString());
    }

    @Test
    public void moreButtonOpensTheMoreAppsGrid() throws Exception {
        StartActivity start = startScreen();
        start.findViewById(R.id.imgMore).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class, next).setup().get();
        waitFor(() -> more.recyclerView.getAdapter() != null);
        assertEquals(3, more.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void shareButtonSharesTheStoreLink() throws Exception {
        StartActivity start = startScreen();
        start.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.milavia.app.marathivideostatus"));
    }

    @Test
    public void privacyButtonOpensThePolicyPageFromTheFlags() throws Exception {
        StartActivity start = startScreen();
        start.findViewById(R.id.imgPrivacy).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, next).setup().get();
        // The WebView loads the privacy link that came with the flags, on the current host.
        assertEquals(host + "/media/privacy.html", shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void backShowsTheExitDialogWhoseButtonsRateAndExit() throws Exception {
        StartActivity start = startScreen();
        start.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to exit ?", ((TextView) dialog.findViewById(R.id.txtDialogMsg)).getText().toString());
        // rl_rate opens the market page, while tv_exit in a new dialog finishes the screen.
        dialog.findViewById(R.id.rl_rate).performClick();
        assertEquals("market://details?id=com.milavia.app.marathivideostatus", shadowOf(start).getNextStartedActivity().getDataString());

        start.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void expiryHoldsUntilItsTimeAndNotAfter() {
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        // A key that was never stored counts as expired.
        assertTrue(prefs.isExpired("never_stored"));
        // A positive span of 0.5 lies in the future, while -0.01 puts the expiry in the past.
        prefs.storeExpiry("cache", 0.5f);
        assertFalse(prefs.isExpired("cache"));
        prefs.storeExpiry("cache", -0.01f);
        assertTrue(prefs.isExpired("cache"));
    }
}
