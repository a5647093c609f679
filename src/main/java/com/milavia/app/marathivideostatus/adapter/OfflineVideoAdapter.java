/*
 * Lists media file paths, each with a Glide thumbnail, an alternating divider colour and the path
 * as its title, and opens OfflineVideoPlayActivity for a tapped item. Binding loads the thumbnail,
 * then sets a click listener. The listener sends the whole path list, the tapped index and that
 * file's path, starts the activity for a result with request code 109, and asks the app object to
 * show an ad. The context passed in must be an Activity, since the click handler casts it.
 */
package com.milavia.app.marathivideostatus.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.milavia.app.marathivideostatus.OfflineVideoPlayActivity;
import com.milavia.app.marathivideostatus.R;
import com.milavia.app.marathivideostatus.util.SBApp;

import org.apache.commons.io.FilenameUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * items holds file paths; its order defines list positions and the id extra sent on click.
 */
public class OfflineVideoAdapter extends RecyclerView.Adapter {
    SBApp app;
    private final Context context;
    ArrayList<String> items;
    /**
     * Passed through unchanged as the int extra isFromWastatus.
     */
    int fromWaStatus;

    public OfflineVideoAdapter(Context context, ArrayList<String> items, SBApp app, int fromWaStatus) {
        this.context = context;
        this.items = items;
        this.app = app;
        this.fromWaStatus = fromWaStatus;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OfflineVideoViewHolder) holder, position);

    }

    /**
     * The listener captures the position at bind time, so a tap opens whatever item was at that
     * index when the row was bound.
     */
    public void bindItem(OfflineVideoViewHolder holder, final int position) {


        loadThumbnail(holder, position);

        holder.itemView.setOnClickListener(v -> {

            try {

                // Only a lowercase jpg extension takes the imagePath branch; every other path, png
                // and gif included, is sent as videoPath.
                if (FilenameUtils.getExtension(items.get(position)).equals("jpg")) {
                    ((Activity) context).startActivityForResult(new Intent(context, OfflineVideoPlayActivity.class).putExtra("isFromWastatus", fromWaStatus).putExtra("id", position).putStringArrayListExtra("items", items).putExtra("imagePath", items.get(position)), 109);
                    // showAd runs right after the activity is started, in both branches.
                    app.showAd();
                } else {
                    ((Activity) context).startActivityForResult(new Intent(context, OfflineVideoPlayActivity.class).putExtra("isFromWastatus", fromWaStatus).putExtra("id", position).putStringArrayListExtra("items", items).putExtra("videoPath", items.get(position)), 109);
                    app.showAd();
                }
            } catch (ActivityNotFoundException anfe) {
                // An ActivityNotFoundException from startActivityForResult is caught here and
                // reported with a short toast.
                Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    class OfflineVideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final View divider;
        private final TextView titleView;
        private final ImageView playIcon;

        OfflineVideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imgThumbnail);
            divider = view.findViewById(R.id.devider);
            playIcon = view.findViewById(R.id.playIcon);
            titleView = view.findViewById(R.id.txtTitle);
        }
    }

    private void loadThumbnail(OfflineVideoViewHolder holder, int position) {

        // Even positions get yellow dividers and odd ones purple, so the colours alternate down
        // the list.
        if (position % 2 == 0)
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
        else
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.colorPurple));


        String extension = FilenameUtils.getExtension(items.get(position));

        // The extension checks are case-sensitive, so an uppercase JPG keeps the play icon
        // visible.
        if (extension.equals("jpg") || extension.equals("png") || extension.equals("gif"))
            holder.playIcon.setVisibility(View.GONE);
        else
            holder.playIcon.setVisibility(View.VISIBLE);

        // Shared options: centre-cropped, full-colour ARGB_8888 decoding, and caching of all data
        // on disk.
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // GIFs load through asGif so the thumbnail animates; other files use Glide's default
        // drawable load, and both use high priority and a cross-fade.
        if (extension.equals("gif"))
            Glide.with(context)
                    .asGif()
                    .load(items.get(position))
                    .apply(new RequestOptions()
                            .apply(requestOptions)
                            .priority(Priority.HIGH))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.thumbnail);
        else
            Glide.with(context)
                    .load(items.get(position))
                    .apply(new RequestOptions()
                            .apply(requestOptions)
                            .priority(Priority.HIGH))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.thumbnail);

        Calendar.getInstance();
        // The title shows the full path string exactly as stored in items.
        holder.titleView.setText(items.get(position));
    }

    /**
     * getItemViewType is not overridden, so RecyclerView's default type 0 selects TYPE_ITEM; both
     * cases inflate the same layout, and any other type returns null.
     */
    public OfflineVideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        OfflineVideoViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM:
                holder = new OfflineVideoViewHolder(LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.offline_video_adapter, parent, false));
                break;
            case ITEM_AD:
                holder = new OfflineVideoViewHolder(LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.offline_video_adapter, parent, false));
                break;


        }
        return holder;
    }

    private static final int TYPE_ITEM = 0;
    private static final int ITEM_AD = 6;
}
