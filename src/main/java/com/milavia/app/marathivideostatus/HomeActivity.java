/*
 * Home screen with two buttons. Each button opens another screen and then tells the shared
 * application object that a navigation happened.
 */
package com.milavia.app.marathivideostatus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.milavia.app.marathivideostatus.util.SBApp;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import videostatus.OnlineVideoCategoryActivity;

/**
 * Home screen: online video status and saved stuff
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Set from getApplication() in onCreate and null before then. The click handlers run only
     * after onCreate has assigned it.
     */
    SBApp app;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets that library apply its font handling to
        // the views this screen inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        app = (SBApp) getApplication();
        findViewById(R.id.btnOnlineStatus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, OnlineVideoCategoryActivity.class));
                // The new screen is requested first, and SBApp.onNavigation is called right after.
                app.onNavigation();
            }
        });
        findViewById(R.id.btnSavedStuff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SavedAndLikedVideoActivity.class));
                app.onNavigation();
            }
        });
    }
}
