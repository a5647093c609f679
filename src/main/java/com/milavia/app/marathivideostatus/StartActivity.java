/*
 * Runs the app's start screen. It loads remote app settings into Constants, shows a horizontal row
 * of other apps, and opens the home screen from a springy start button. onCreate must create the
 * progress dialog, file storage and prefs before initAppFlags and loadAppsData, because both read
 * them straight away. Settings and the app list use the same cache pattern: a JSON file in
 * internal storage plus an expiry entry in PrefsHelper, written by the network callbacks and read
 * back by applyAppFeatures or loadApps. Retrofit delivers its callbacks on the main thread on
 * Android, so the callbacks update views directly.
 */
package com.milavia.app.marathivideostatus;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.NativeAdLayout;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.milavia.app.marathivideostatus.adlib.InterstitialAdLoader;
import com.milavia.app.marathivideostatus.adlib.NativeAdLoader;
import com.milavia.app.marathivideostatus.api.ApiClient;
import com.milavia.app.marathivideostatus.api.VideoApi;
import com.milavia.app.marathivideostatus.model.AdItem;
import com.milavia.app.marathivideostatus.model.AdResponse;
import com.milavia.app.marathivideostatus.util.Constants;
import com.milavia.app.marathivideostatus.util.PrefsHelper;
import com.milavia.app.marathivideostatus.util.SBApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class StartActivity extends AppCompatActivity {

    private NativeAdLayout nativeAdLayout;
    PrefsHelper prefs;
    com.snatik.storage.Storage fileStorage;

    SBApp app;
    Intent intent;
    SpringSystem springSystem = SpringSystem.create();
    /**
     * One spring drives the start button's press scale, moving toward 1 while the button is held
     * and back to 0 on release.
     */
    Spring spring = springSystem.createSpring();
    @BindView(R.id.imgStart)
    ImageView imgStart;
    /**
     * Used both as the prefs expiry key and as the cache file name, more_apps.json.
     */
    public String moreAppsKey = "more_apps";
    @BindView(R.id.progress)
    ProgressBar progress;
    NativeAdLoader nativeAdHelper;
    ArrayList<AdItem> apps;
    String flagsJson;
    MoreAppsAdapter adapter;
    RecyclerView adsRecycler;
    String shareText;
    ProgressDialog progressDialog;
    InterstitialAdLoader interstitialHelper;
    JSONObject appFlags;
    VideoApi apiService;
    String filePath;

    /**
     * Replaces this screen with HomeActivity, and finish removes the start screen from the back
     * stack.
     */
    private void openHome() {
        startActivity(new Intent(StartActivity.this, HomeActivity.class));
        finish();
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks only above Lollipop and only when the permission is not already granted, and uses
     * request code 1, which onRequestPermissionsResult matches.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !hasStoragePermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    /**
     * Parses a JSON array string of apps and shows it in the recycler. Blank, "null" and "[]"
     * input is skipped, leaving the list as it was. Building a JSONArray first makes non-array
     * text throw JSONException, which is logged, and Gson then turns the array's text into AdItem
     * objects. The spinner is hidden in every case.
     */
    public void loadApps(String result) {
        progress.setVisibility(View.GONE);
        try {
            if (!result.equals(null) && !result.equals("null") && !result.equals("") && result.length() >= 1 && !result.equals("[]")) {
                Gson g = new Gson();
                JSONArray array = new JSONArray(result);
                Type collectionType = new TypeToken<List<AdItem>>() {
                }.getType();
                apps = g.fromJson(array.toString(), collectionType);
                if (apps != null && apps.size() > 0) {
                    // Shuffling gives the row a random order on each load.
                    Collections.shuffle(apps);
                    Collections.shuffle(apps);
                    adapter = new MoreAppsAdapter(StartActivity.this, apps, 1, app);
                    adsRecycler.setAdapter(adapter);
                } else
                    progress.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * A cache file that exists but is empty or holds only "[]" counts as missing, so it still goes
     * to fetchMoreApps even when its entry has not expired.
     */
    void loadAppsData() {
        filePath = fileStorage.getInternalFilesDirectory() + "/" + moreAppsKey + ".json";
        // Use the cached list while it has not expired, otherwise download it again
        if (!prefs.isExpired(moreAppsKey) && fileStorage.isFileExist(filePath)) {
            String jsonData = fileStorage.readTextFile(filePath);
            if (jsonData != null && !jsonData.equals("") && jsonData.length() > 0 && !jsonData.equals("[]")) {
                loadApps(jsonData);
            } else {
                fetchMoreApps();
            }
        } else {
            fetchMoreApps();
        }
    }

    /**
     * Downloads the app list for this package. On success it writes the results to the cache file,
     * stores an expiry value of 0.5 under the same key, then serialises the results again and
     * passes them to loadApps, so fresh and cached data go through the same parsing. The spinner
     * is hidden on success, on an error status and on failure. On failure nothing is cached and
     * the list stays as it was.
     */
    public void fetchMoreApps() {
        apiService = ApiClient.createService(VideoApi.class, "https://api.example/quiz/webservice/");
        apiService.getAdForPackage(getPackageName()).enqueue(new Callback<AdResponse>() {
            @Override
            public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
                if (response.isSuccessful()) {
                    progress.setVisibility(View.GONE);
                    apps = response.body().getResults();
                    Log.e("Success", new Gson().toJson(response.body()));
                    filePath = fileStorage.getInternalFilesDirectory() + "/" + moreAppsKey + ".json";
                    prefs.storeExpiry(moreAppsKey, (float) 0.5);
                    fileStorage.createFile(filePath, new Gson().toJson(response.body().getResults()));
                    loadApps(new Gson().toJson(response.body().getResults()));
                } else {
                    progress.setVisibility(View.GONE);
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<AdResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a full-screen exit dialog with no title from a custom layout. The rate button shakes
     * for 700 ms per run and repeats. Rate opens this app's store page, and exit finishes the
     * activity.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.my_custom_dialog);
        Button btn_rate = (Button) dialog.findViewById(R.id.rl_rate);
        Button btn_exit = (Button) dialog.findViewById(R.id.tv_exit);
        CardView dialog_card = (CardView) dialog.findViewById(R.id.dialog_card);
        TextView msg = (TextView) dialog.findViewById(R.id.txtDialogMsg);
        YoYo.with(Techniques.Shake).duration(700).repeat(3).playOn(btn_rate);
        msg.setText("Do you really want to exit ?");
        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The market: scheme opens the store app directly, and if no app handles it, the
                // catch opens the same page over the web.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Shows a blocking spinner, applies any cached settings at once, then always asks the server
     * for fresh ones, whatever the expiry says. When a cache file exists, applyAppFeatures
     * dismisses the spinner immediately; otherwise it stays up until fetchAppFlags gets a response
     * or fails.
     */
    public void initAppFlags() {
        progressDialog.setMessage("Please Wait.....");
        // Neither back nor a tap outside can dismiss the spinner, so only the code paths that call
        // dismiss close it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        String jsonFilePath = fileStorage.getInternalFilesDirectory() + "/appflags.json";
        prefs.isExpired("appflags");
        if (fileStorage.isFileExist(jsonFilePath)) {
            applyAppFeatures();
        }
        fetchAppFlags();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Handles the three icons bound through ButterKnife. More and privacy store an Intent in the
     * field and drop to the shared startActivity and app.onNavigation call below. Share opens a
     * system chooser and returns early, so it skips onNavigation.
     */
    @OnClick({R.id.imgShare, R.id.imgMore, R.id.imgPrivacy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgMore:
                intent = new Intent(StartActivity.this, MoreAppsActivity.class);
                break;
            case R.id.imgPrivacy:
                intent = new Intent(StartActivity.this, PrivacyPolicy.class);
                break;
            case R.id.imgShare:
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    shareText = "\nLet me recommend you this application\n\n";
                    shareText = shareText + "https://play.google.com/store/apps/details?id=com.milavia.app.marathivideostatus" + "\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                }
                return;
            default:
                return;
        }
        startActivity(intent);
        app.onNavigation();
    }

    /**
     * Order matters: setContentView must come before ButterKnife.bind, which fills imgStart and
     * progress. The dialog, storage, prefs and app must exist before initAppFlags uses them, and
     * loadAppsData runs last, after the recycler has its layout manager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        // Shrinks the start button while the spring is pressed
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring changedSpring) {
                float mappedValue = (float) changedSpring.getCurrentValue();
                // Scale shrinks linearly with the spring value: 0 gives full size 1.0, 1 gives
                // 0.5, and a value of 0.5 gives 0.75.
                float scale = 1f - (mappedValue * 0.5f);
                imgStart.setScaleX(scale);
                imgStart.setScaleY(scale);
            }
        });

        progressDialog = new ProgressDialog(StartActivity.this, R.style.AppCompatAlertDialogStyle);
        fileStorage = new com.snatik.storage.Storage(getApplicationContext());
        prefs = new PrefsHelper(this);
        app = (SBApp) getApplication();
        initAppFlags();
        interstitialHelper = new InterstitialAdLoader(this);
        adsRecycler = (RecyclerView) findViewById(R.id.rvAds);
        // Horizontal and not reversed, so the app icons scroll sideways in list order.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(StartActivity.this, LinearLayoutManager.HORIZONTAL, false);
        adsRecycler.setLayoutManager(horizontalLayoutManager);
        adsRecycler.setItemAnimator(new DefaultItemAnimator());
        nativeAdLayout = findViewById(R.id.native_ad_container);
        nativeAdHelper = new NativeAdLoader(this, nativeAdLayout);
        imgStart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing drives the spring toward 1 to shrink the button, and cancel or release
                // drives it back to 0. Only release opens HomeActivity, so a gesture the system
                // cancels does not navigate. Returning true claims the gesture at ACTION_DOWN,
                // which is what makes the later ACTION_UP arrive here.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        spring.setEndValue(1);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        spring.setEndValue(0);
                        break;
                    case MotionEvent.ACTION_UP:
                        spring.setEndValue(0);
                        // HomeActivity is started without finishing this activity, unlike
                        // openHome, so back returns to the start screen.
                        intent = new Intent(StartActivity.this, HomeActivity.class);
                        startActivity(intent);
                        app.onNavigation();
                        break;
                }
                return true;
            }
        });
        loadAppsData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 1 is the storage request. A grant opens home, and a denial or an empty
        // result asks again.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openHome();
                } else {
                    requestStoragePermission();
                }
                break;
            }
        }
    }

    /**
     * Downloads the raw settings JSON for this package, writes it unchanged to appflags.json with
     * an expiry value of 12, and applies it. The spinner shown by initAppFlags is dismissed on
     * every outcome, and an error status or failure leaves any earlier cached settings in effect.
     */
    public void fetchAppFlags() {
        apiService = ApiClient.createService(VideoApi.class, "https://api.example/quiz/webservice/");
        apiService.getAppSettings(getPackageName()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (progressDialog.isShowing()) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body once and can throw IOException, which
                        // skips both the cache write and the apply step.
                        flagsJson = response.body().string();
                        String jsonFilePath = fileStorage.getInternalFilesDirectory() + "/appflags.json";
                        Log.e("Success", flagsJson);
                        fileStorage.createFile(jsonFilePath, flagsJson);
                        prefs.storeExpiry("appflags", 12);
                        applyAppFeatures();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    // Reads the cached app flags and copies them into Constants
    public void applyAppFeatures() {
        // Dismissing here ends the spinner whenever cached settings are applied, whether from
        // initAppFlags or after a fetch.
        if (progressDialog.isShowing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        String jsonFilePath = fileStorage.getInternalFilesDirectory() + "/appflags.json";
        String jsonData;
        try {
            if (fileStorage.isFileExist(jsonFilePath)) {
                jsonData = fileStorage.readTextFile(jsonFilePath);
                // A null or empty file leaves appFlags as an earlier call set it, so those
                // settings are applied again; if none were ever parsed, the data-null log runs
                // instead.
                if (jsonData != null && !jsonData.isEmpty()) {
                    appFlags = new JSONObject(jsonData);
                }
                // Each key is copied only when present, so a key missing from the JSON leaves its
                // Constants value unchanged. A non-numeric value for a getInt key throws
                // JSONException, which stops the remaining assignments while the ones already made
                // stay in place.
                if (appFlags != null) {
                    if (appFlags.has("admob_app_id"))
                        Constants.adMobAppId = appFlags.getString("admob_app_id");
                    if (appFlags.has("admob_banner_id"))
                        Constants.adMobRewardId = appFlags.getString("admob_banner_id");
                    if (appFlags.has("admob_interstitial_id"))
                        Constants.adMobInterstitialId = appFlags.getString("admob_interstitial_id");
                    if (appFlags.has("admob_native_id"))
                        Constants.adMobBannerId = appFlags.getString("admob_native_id");
                    if (appFlags.has("facebook_banner_id"))
                        Constants.adMobNativeId = appFlags.getString("facebook_banner_id");
                    if (appFlags.has("facebook_interstitial_id"))
                        Constants.facebookInterstitialId = appFlags.getString("facebook_interstitial_id");
                    if (appFlags.has("facebook_native_id"))
                        Constants.facebookNativeId = appFlags.getString("facebook_native_id");
                    if (appFlags.has("facebook_native_banner_id"))
                        Constants.facebookBannerId = appFlags.getString("facebook_native_banner_id");
                    if (appFlags.has("privacy_link"))
                        Constants.privacyLink = appFlags.getString("privacy_link");
                    if (appFlags.has("isVideoStatusEnabled"))
                        Constants.videoStatusEnabled = appFlags.getInt("isVideoStatusEnabled");
                    if (appFlags.has("is_viewpager_touch_disabled"))
                        Constants.viewPagerTouchDisabled = appFlags.getInt("is_viewpager_touch_disabled");
                    if (appFlags.has("isDualPhotoFrameEnabled"))
                        Constants.dualPhotoFrameEnabled = appFlags.getInt("isDualPhotoFrameEnabled");
                    if (appFlags.has("isPhotoFramesEnabled"))
                        Constants.photoFramesEnabled = appFlags.getInt("isPhotoFramesEnabled");
                    if (appFlags.has("isPortraitFramesEnabled"))
                        Constants.portraitFramesEnabled = appFlags.getInt("isPortraitFramesEnabled");
                    if (appFlags.has("interstitiald_ad_time_out"))
                        Constants.adLoadingDelayMillis = appFlags.getInt("interstitiald_ad_time_out");
                    if (appFlags.has("is_show_loading_for_facebook_ad"))
                        Constants.adLoadingMode = appFlags.getInt("is_show_loading_for_facebook_ad");
                    if (appFlags.has("is_show_loading_for_admob"))
                        Constants.adMobLoadingMode = appFlags.getInt("is_show_loading_for_admob");
                } else {
                    Log.e("===", "setAppFeature: Data Null");
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();

        }

    }
}
