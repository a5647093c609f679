/*
 * Shows the page at Constants.privacyLink in a WebView, with JavaScript enabled and a spinner
 * shown until loading finishes. The WebView client keeps every followed link inside the same view.
 * The cache and history are cleared before loading, and a back press asks the application object
 * for an interstitial.
 */
package com.milavia.app.marathivideostatus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milavia.app.marathivideostatus.util.SBApp;
import com.milavia.app.marathivideostatus.util.Constants;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PrivacyPolicy extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind; PolicyWebViewClient's constructor touches it, so binding has to
     * come first.
     */
    @BindView(R.id.progressWeb)
    ProgressBar progressWeb;

    WebView webView;
    SBApp app;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.showInterstitial(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_privacy_policy);
        // Must precede creating PolicyWebViewClient, or progressWeb would still be null in its
        // constructor.
        ButterKnife.bind(this);
        app = (SBApp) getApplication();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText("Privacy Policy");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        webView=findViewById(R.id.webView);
        webView.setWebViewClient(new PolicyWebViewClient());
        // Cleared before loadUrl so the page is fetched again rather than served from an earlier
        // visit.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(Constants.privacyLink);
    }

    public class PolicyWebViewClient extends WebViewClient {

        /**
         * The spinner appears when the client is created, just before the first load starts.
         */
        public PolicyWebViewClient() {
            progressWeb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the spinner each time a page finishes, including pages reached by tapping
            // links.
            progressWeb.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
