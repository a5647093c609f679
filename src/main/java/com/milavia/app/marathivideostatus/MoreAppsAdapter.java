/*
 * Shows a list of AdItem entries as rows, each with a name and an icon, and sends a tap on a row
 * to that item's store page. The activity passes in a list that it keeps, and getItemCount and
 * onBindViewHolder read it by position, so the list must not change without the adapter being
 * notified. Every row uses one layout and one holder type, and icons load through Glide on top of
 * a shared base set of options.
 */
package com.milavia.app.marathivideostatus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.milavia.app.marathivideostatus.model.AdItem;
import com.milavia.app.marathivideostatus.util.SBApp;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Base Glide options for every row: crop to fill, decode at full ARGB_8888 quality, and cache
     * both source and resized images on disk.
     */
    final RequestOptions requestOptions = new RequestOptions().centerCrop()
            .format(DecodeFormat.PREFER_ARGB_8888)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    Context context;
    ArrayList<AdItem> apps = new ArrayList<>();
    SBApp app;
    int mode;

    public MoreAppsAdapter(Context context, ArrayList<AdItem> apps, int mode, SBApp app) {
        this.context = context;
        this.apps = apps;
        this.mode = mode;
        this.app = app;
    }


    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new AppViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.more_app_ad_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        AppViewHolder mHolder = (AppViewHolder) holder;
        mHolder.title.setText(apps.get(position).getAppName());
        // Selecting the title is what lets a marquee-ellipsized TextView scroll a long name.
        mHolder.title.setSelected(true);

        // The shared options are copied into a new RequestOptions before the priority is set, so
        // raising one request's priority leaves the field unchanged.
        Glide.with(context).load(apps.get(position).getAppIcon())
                .apply(new RequestOptions().apply(requestOptions)
                        .priority(Priority.HIGH))
                .into(mHolder.icon);

        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                        + apps.get(position).getAppPackage());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK is required when the context is not an Activity, and NEW_DOCUMENT opens
                // the store page as its own recents entry.
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Please Install Google Play Store!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        LinearLayout container;

        AppViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_android);
            icon = view.findViewById(R.id.grid_item);
            container = view.findViewById(R.id.txtContainer);
        }
    }
}
