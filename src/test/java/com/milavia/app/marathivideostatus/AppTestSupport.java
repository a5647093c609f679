package com.milavia.app.marathivideostatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.util.ReflectionHelpers;

/** Starts the content server stand-in for a test class and points the app at it. */
public abstract class AppTestSupport {
    /**
     * Shared by every test of a class: started before the first and stopped after the last.
     */
    protected static HttpServer server;
    protected static String host;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 picks a free port, so test classes never clash on one.
        server = ContentServer.start(0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("api.host", host);
    }

    /** A new process on a device: no snackbar still queued, no file roots kept from an earlier test, taps enabled. */
    @Before
    public void freshProcess() throws ClassNotFoundException {
        // Each of these statics outlives an activity and would carry one test's state into the
        // next in the same process. The debounce flag turns off after a click until a posted task
        // turns it on again, so a test ending in between would leave taps dead.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("api.host");
    }

    /** Lets the app's time run, as its requests come back, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms real time plus 50 ms of main-looper time, 10 s of each. The
        // sleep lets network threads finish; the looper advance runs their callbacks and delayed
        // tasks.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails here when the condition never held, rather than going on with a half-loaded
        // screen.
        assertTrue(condition.getAsBoolean());
    }

    /** Taps a view, and lets the moment after the tap pass as a user does before the next one. */
    protected static void tap(View view) {
        view.performClick();
        // Runs what the click posted, such as the task that turns taps on again, so the next tap
        // registers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the activity's window shows a view with this text, as a user would read it. */
    protected static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    protected static View find(View view, String text) {
        // Exact match on the whole text, hidden views included; the first match in depth-first
        // order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of a laid-out list that shows this text, as a user taps it. */
    protected static View row(ViewGroup list, String text) {
        View row = find(list, text);
        // Climbs from the matching text view to the list's direct child. With no such text, find
        // returns null and this throws a NullPointerException.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Lays a list out on a screen of the given height, so that its rows stand as a user sees them. */
    protected static void layOut(View list, int height) {
        // 1080 wide and exact both ways; a RecyclerView or ViewPager creates no children until it
        // is measured and laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }
}
