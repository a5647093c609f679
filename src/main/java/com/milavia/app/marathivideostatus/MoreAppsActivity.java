/*
 * Asks a web service for the ad entries that belong to this app's package and shows them in a
 * grid. A progress bar stays visible until the request ends, whatever the outcome. On a successful
 * response the results go to a MoreAppsAdapter. A failure or a non-2xx status only hides the
 * progress bar and leaves the grid empty.
 */
package com.milavia.app.marathivideostatus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.marathivideostatus.api.ApiClient;
import com.milavia.app.marathivideostatus.api.VideoApi;
import com.milavia.app.marathivideostatus.model.AdResponse;
import com.milavia.app.marathivideostatus.util.SBApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * More apps: the developer's apps in a grid
 */
public class MoreAppsActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ProgressBar progress;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        progress = findViewById(R.id.progress);
        recyclerView = findViewById(R.id.recycler_view);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        VideoApi apiService = ApiClient.createService(VideoApi.class, "https://api.example/quiz/webservice/");
        // The running app's package name is the key sent to the service. enqueue runs the call in
        // the background, and Retrofit on Android delivers both callbacks on the main thread, so
        // the views can be changed directly.
        apiService.getAdForPackage(getPackageName()).enqueue(new Callback<AdResponse>() {
            @Override
            public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
                // Hidden before the status check, so the spinner goes away for error statuses too.
                progress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Runs only for a 2xx status. The body's result list becomes the grid's items.
                    recyclerView.setAdapter(new MoreAppsAdapter(MoreAppsActivity.this, response.body().getResults(), 2, (SBApp) getApplication()));
                }
            }

            @Override
            public void onFailure(Call<AdResponse> call, Throwable t) {
                // Network errors and response conversion errors end up here.
                progress.setVisibility(View.GONE);
            }
        });
    }
}
