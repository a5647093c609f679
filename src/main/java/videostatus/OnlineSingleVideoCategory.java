/*
 * Shows the videos of one category, named by the launch intent, as a one-column list or a
 * two-column grid with native ads mixed in. onCreate reads the intent extras, chooses the layout
 * manager and calls loadVideos. loadVideos fetches the videos asynchronously through Retrofit. On
 * success it shuffles the list and installs a new SingleVideoAdapter, wrapped in a
 * NativeAdAdapter. Pull-to-refresh sets pendingReload and calls loadVideos again, and the callback
 * then empties the old list. The swipe spinner is started in onCreate or by the swipe, and the
 * callback stops it on every outcome.
 */
package videostatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milavia.app.marathivideostatus.R;
import com.milavia.app.marathivideostatus.adapter.NativeAdAdapter;
import com.milavia.app.marathivideostatus.api.ApiClient;
import com.milavia.app.marathivideostatus.api.VideoApi;
import com.milavia.app.marathivideostatus.util.AppUtils;
import com.milavia.app.marathivideostatus.util.Constants;
import com.milavia.app.marathivideostatus.util.SBApp;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import videostatus.online.SingleVideoAdapter;
import videostatus.model.VideoItem;
import videostatus.model.VideoListResponse;

public class OnlineSingleVideoCategory extends AppCompatActivity {

    /**
     * Application object that supplies the API token, the native ads manager and interstitials;
     * set in onCreate before the first fetch.
     */
    SBApp sbApp;
    RecyclerView recyclerView;
    ArrayList<VideoItem> videoList;
    String category, categoryName;
    VideoApi apiService;
    SingleVideoAdapter videoAdapter;
    GridLayoutManager gridLayoutManager;
    int isFullScreen;
    LinearLayoutManager linearLayoutManager;
    Bundle extras;

    @BindView(R.id.rlRoot)
    ConstraintLayout rlRoot;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Set to 1 only by the refresh listener and reset to 0 by the next response, so only a
     * refresh-triggered reload clears the old list.
     */
    private int pendingReload = 0;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void loadVideos(String category, int is_full_screen) {
        Log.e("===", "getVideoUsingCategory");
        // A new service instance is created on every call, including each refresh.
        apiService = ApiClient.createService(VideoApi.class, "https://status-api.example/webservice/");
        apiService.getCategoryVideos(sbApp.getAPIToken(), category).enqueue(new Callback<VideoListResponse>() {
            @Override
            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {

                // Stops the spinner on every response, whether onCreate or a swipe started it.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }

                // Only the first response after a refresh clears the list, because the flag is
                // reset to 0 straight away.
                if (pendingReload == 1) {
                    if (videoList != null) {
                        videoList.clear();
                    }
                    pendingReload = 0;
                }

                if (response.isSuccessful()) {
                    // The API reports success in its body as the string "1", separate from the
                    // HTTP status checked above.
                    if (response.body().getStatus().equals("1")) {
                        // Replaces the list reference with the fetched data, so the adapter below
                        // gets the new list rather than the cleared one.
                        videoList = response.body().getData();

                        Log.e("Success", new Gson().toJson(response.body()));
                        Collections.shuffle(videoList);
                        Collections.shuffle(videoList);
                        // A new adapter and ad wrapper are built on each load rather than updating
                        // the existing one; is_full_screen and categoryName are passed on
                        // unchanged.
                        videoAdapter = new SingleVideoAdapter(OnlineSingleVideoCategory.this, videoList, sbApp, is_full_screen, categoryName);
                        // Interleaves native ads with the video adapter at an interval of 8 items,
                        // with ad refreshing turned off.
                        NativeAdAdapter mAdapter = NativeAdAdapter.NativeAdAdapterBuilder.create(OnlineSingleVideoCategory.this, Constants.facebookNativeId, videoAdapter, sbApp.createNativeAdsManager(), sbApp)
                                .setRefreshAds(false)
                                .setAdItemInterval(8)
                                .build();
                        recyclerView.setAdapter(mAdapter);

                    } else {
                        // Any body status other than "1" is shown to the user, for example "Failed
                        // With Code 0".
                        Snackbar.make(rlRoot, "Failed With Code " + response.body().getStatus(), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    Snackbar.make(rlRoot, "Unsuccessful Response", Snackbar.LENGTH_SHORT).show();
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                Snackbar.make(rlRoot, "Unsuccessful Response", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity is already finishing from super.onBackPressed when the interstitial is
        // requested.
        sbApp.showInterstitial(1);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_online_single_video_category);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        tvToolbarTitle.setText("All Status Category");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Assumes the launching intent carries extras. A missing string key yields null, and a
        // missing "is_full_screen" yields 0, which selects the list layout.
        extras = getIntent().getExtras();
        category = extras.getString("category");
        categoryName = extras.getString("category_name");
        isFullScreen = extras.getInt("is_full_screen");

        // swipeRefresh is non-null only after ButterKnife.bind above, so binding must come first.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
        // Must be set before loadVideos, which reads the API token from it.
        sbApp = ((SBApp) getApplication());
        recyclerView = (RecyclerView) findViewById(R.id.rvListing);

        linearLayoutManager = new LinearLayoutManager(OnlineSingleVideoCategory.this);
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every ninth adapter position spans both columns. For position 8, (8+1)%9 is 0,
                // so it spans 2; position 7 gives 8%9, so it spans 1. The full-width positions are
                // 8, 17, 26 and so on.
                return (position + 1) % 9 == 0 ? 2 : 1;
            }
        });
        // Only the value 1 selects the two-column grid; any other value uses the single-column
        // list.
        recyclerView.setLayoutManager(isFullScreen == 1 ? gridLayoutManager : linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runs the first fetch before the refresh listener is attached; the spinner was already
        // started above.
        loadVideos(category, isFullScreen);

        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onRefresh() {
                // With no network nothing is enqueued, so no callback will run, and the spinner
                // must be stopped here.
                if (AppUtils.isNetworkConnected()) {
                    pendingReload = 1;
                    loadVideos(category, isFullScreen);
                } else {
                    swipeRefresh.setRefreshing(false);
                    // The raw 0 is Toast.LENGTH_SHORT, which is why the method carries the
                    // WrongConstant suppression.
                    Toast.makeText(OnlineSingleVideoCategory.this, "No Internet Connection ", 0).show();
                }

            }
        });
    }

}
