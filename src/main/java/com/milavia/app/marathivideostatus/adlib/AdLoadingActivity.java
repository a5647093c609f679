package com.milavia.app.marathivideostatus.adlib;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.milavia.app.marathivideostatus.R;
import com.milavia.app.marathivideostatus.util.Constants;

/**
 * The "loading ad" screen SBApp shows before an interstitial; it closes itself after the ad delay
 */
public class AdLoadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_loading);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, Constants.adLoadingDelayMillis);
    }
}
