/*
 * Robolectric tests of the launch path: SplashScreen asks for the storage permission, and goes on
 * to StartActivity once it is granted, once it is refused for good, or at once on an Android level
 * without runtime permissions; StartActivity's start button then opens HomeActivity. No screen
 * really starts another here: each test reads the next started intent from the activity's shadow
 * and builds the following screen from it by hand.
 */
package com.milavia.app.marathivideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashWithPermissionOpensStartWhoseStartButtonOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the splash is built, so the splash has nothing to ask
        // and should start StartActivity straight away.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());

        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        // The tap goes in as two touch events on imgStart, a down and then an up, both at time
        // zero and at position 0,0.
        start.imgStart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        start.imgStart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashAsksAgainWhenPermissionRefusedAndGoesOnWhenRefusedForGood() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Nothing was granted in this test, so building the splash records a request for the
        // storage permission.
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, first.requestedPermissions[0]);

        // the answer arrives as Android delivers it: the pending request is over first
        ReflectionHelpers.setField(splash, "mHasCurrentPermissionsRequest", false);
        // A rationale flag of true after a refusal is what Android reports while the app may still
        // ask, and the splash is expected to ask again.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Request code 1 with a grant result of -1, which is PERMISSION_DENIED.
        splash.onRequestPermissionsResult(1, first.requestedPermissions, new int[]{-1});
        ShadowActivity.PermissionsRequest second = shadowOf(splash).getLastRequestedPermission();
        // assertNotSame compares identity, so this proves a second request was recorded and not
        // that the first was read again.
        assertNotSame(first, second);
        assertFalse(splash.isFinishing());

        // "don't ask again": Android refuses at once from now on
        ReflectionHelpers.setField(splash, "mHasCurrentPermissionsRequest", false);
        // A rationale flag of false after a refusal is how a "don't ask again" answer looks to the
        // app.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        splash.onRequestPermissionsResult(1, second.requestedPermissions, new int[]{-1});
        // The same request object as before means the splash did not ask a third time; it opens
        // StartActivity instead.
        assertSame(second, shadowOf(splash).getLastRequestedPermission());
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onAndroidWithoutRuntimePermissionsSplashOpensStart() {
        // SDK_INT is forced to 21, below API 23 where runtime permissions begin, so the splash
        // gets no grant and should still open StartActivity.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The static field is set back in finally even when the assertion fails, since
            // otherwise 21 would remain for every later test in the same run.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
