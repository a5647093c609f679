package com.milavia.app.marathivideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the content server stand-in and the app in its host here, as Android would: the launcher activity of the manifest under
 * Robolectric with the real SBApp, granting the storage permission when asked, then prints what the
 * screen it reached shows. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back from the server's
        // address.
        HttpServer server = ContentServer.start(0);
        // Set before the activity is built, so the app's very first requests already reach this
        // server.
        System.setProperty("api.host", "http://127.0.0.1:" + server.getAddress().getPort());
        System.out.println("Content server stand-in: " + System.getProperty("api.host"));
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is taken from the manifest rather than named here, so the host starts
        // whatever the manifest declares.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // A non-null last request means the screen asked for a permission during setup; without an
        // answer it would never move on.
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            System.out.println("Asked for the storage permission: granted");
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Takes one intent off the started-activity queue before the answer is delivered, so
            // the loop below begins with what the answer starts.
            shadowOf(activity).getNextStartedActivity();
            // Android ends the pending request before it delivers the answer; with the flag still
            // set, a request made from the answer would count as overlapping the first.
            ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
            // 0 is PackageManager.PERMISSION_GRANTED.
            activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        }
        // Follows each started activity in turn until one starts nothing, so the screen printed is
        // the last in the chain.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        // let the screen's requests come back, as a user waits for it
        for (int i = 0; i < 30; i++) {
            // The real sleep lets replies arrive on background threads; idling then runs what they
            // posted to the main thread. 30 rounds of 100 ms give about 3 s.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        server.stop(0);
    }

    /**
     * Depth-first, at one indent. A hidden view is skipped with all its children. Empty text views
     * and images without a description print nothing, but their children are still visited.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println(indent + "[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
