/*
 * Hosts a single-tab pager, showing an OfflineVideoFragments page under a SmartTabLayout strip
 * with a titled toolbar. When a child activity started with request code 109 returns RESULT_OK, a
 * new TabPagerAdapter is installed so the pager lays out its page again. A back press asks the
 * application object for an interstitial. setListener only stores the given object, and the
 * FragmentListener interface declares no methods.
 */
package com.milavia.app.marathivideostatus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.milavia.app.marathivideostatus.fragments.OfflineVideoFragments;
import com.milavia.app.marathivideostatus.util.SBApp;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SavedAndLikedVideoActivity extends AppCompatActivity {
    private ViewPager viewPager;
    SBApp app;
    private TabPagerAdapter tabAdapter;
    SmartTabLayout tabLayout;
    private FragmentListener listener;

    public void setListener(FragmentListener listener) {
        this.listener = listener;
    }

    public interface FragmentListener {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with request code 109 resets the adapter; every other result is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 109) {
            Log.e("====", "onActivityResult: 19");
            tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(tabAdapter);
        }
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
        setContentView(R.layout.activity_saved_and_liked_video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText("Saved Stuff");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        app = (SBApp) getApplication();
        // The adapter is set before the tab strip is attached, because setViewPager reads the
        // titles from the pager's adapter.
        this.tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.viewPager.setAdapter(this.tabAdapter);
        this.tabLayout = (SmartTabLayout) findViewById(R.id.tabs);
        // With even distribution off, each tab is sized to its own title instead of sharing the
        // strip's width.
        this.tabLayout.setDistributeEvenly(false);
        this.tabLayout.setViewPager(this.viewPager);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A single page, so only position 0 is ever requested.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                // The only title; any other position gets null.
                return getResources().getString(R.string.offline_shatari_photo_frame);
            }
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            if (position != 0) {
                // Positions other than 0 return null; with a count of 1 that branch is not reached
                // by the pager.
                return null;
            }
            return new OfflineVideoFragments();
        }
    }
}
