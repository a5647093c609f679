/*
 * Shows every video category in a two-column grid, with native ads mixed in every four items.
 * onCreate sets up the toolbar and calls loadCategories, which sends the API token and the app's
 * package name asynchronously through Retrofit. It then finds the RecyclerView and gives it a grid
 * layout. The response callback wraps a CategoryAdapter in a NativeAdAdapter and installs it. The
 * progress bar is hidden on success, on an unsuccessful response and on failure.
 */
package videostatus;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milavia.app.marathivideostatus.R;
import com.milavia.app.marathivideostatus.api.ApiClient;
import com.milavia.app.marathivideostatus.api.VideoApi;
import com.milavia.app.marathivideostatus.util.SBApp;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import com.milavia.app.marathivideostatus.adapter.NativeAdAdapter;
import videostatus.online.CategoryAdapter;
import videostatus.model.Category;
import videostatus.model.CategoryResponse;
import com.milavia.app.marathivideostatus.util.Constants;

public class OnlineVideoCategoryActivity extends AppCompatActivity {

    /**
     * Replaced wholesale by each successful response.
     */
    ArrayList<Category> categories;
    RecyclerView recyclerView;
    VideoApi apiService;
    CategoryAdapter categoryAdapter;
    SBApp sbApp;
    GridLayoutManager gridLayoutManager;

    @BindView(R.id.progress)
    ProgressBar progress;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void loadCategories() {
        apiService = ApiClient.createService(VideoApi.class, "https://status-api.example/webservice/");
        // The package name is sent with the token, and the response is read as a category list.
        apiService.getNewVideos(sbApp.getAPIToken(), getPackageName()).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.isSuccessful()) {
                    progress.setVisibility(View.GONE);
                    // Categories come straight from the body; the activity does not reorder them.
                    categories = response.body().getCategories();
                    Log.e("Success", new Gson().toJson(response.body()));
                    categoryAdapter = new CategoryAdapter(OnlineVideoCategoryActivity.this, categories, sbApp);
                    // Places native ads at an interval of 4 category items, with ad refreshing
                    // turned off.
                    NativeAdAdapter adAdapterWrapper = NativeAdAdapter.NativeAdAdapterBuilder.create(OnlineVideoCategoryActivity.this, Constants.facebookNativeId, categoryAdapter, sbApp.createNativeAdsManager(), sbApp)
                            .setRefreshAds(false)
                            .setAdItemInterval(4)
                            .build();

                    // recyclerView is assigned after loadCategories is called. This works because
                    // Retrofit on Android delivers callbacks on the main thread, after onCreate
                    // has returned.
                    recyclerView.setAdapter(adAdapterWrapper);
                } else {
                    progress.setVisibility(View.GONE);
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // On a network failure only the spinner is hidden; the grid stays empty and no
                // message is shown.
                progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sbApp.showInterstitial(1);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_online_video_category);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        tvToolbarTitle.setText("All Video Status");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        sbApp = ((SBApp) getApplication());
        // The fetch is enqueued before the RecyclerView and its layout manager are set up; sbApp
        // must already be assigned for the token.
        loadCategories();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every fifth position spans both columns. For position 4, (4+1)%5 is 0, so it
                // spans 2; position 3 gives 4, so it spans 1. The full-width positions are 4, 9,
                // 14 and so on.
                return (position + 1) % 5 == 0 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
