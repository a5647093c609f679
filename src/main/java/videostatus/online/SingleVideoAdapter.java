/*
 * Binds VideoItem records to rows showing a thumbnail, title, view and like counts, the query
 * string as a category label, and a formatted duration. The orientation given to the constructor
 * picks the row layout, and every position reports view type 1, so onCreateViewHolder builds a
 * VideoViewHolder each time. Thumbnails load through Glide using one shared option set raised to
 * high priority per request. A tap opens OnlineVideoPlay with the item's details and then asks
 * SBApp to show an ad.
 */
package videostatus.online;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.milavia.app.marathivideostatus.R;
import com.milavia.app.marathivideostatus.util.DatabaseHelper;
import com.milavia.app.marathivideostatus.util.SBApp;
import com.like.LikeButton;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.Minutes;
import org.joda.time.Period;
import org.joda.time.Seconds;
import org.joda.time.format.ISOPeriodFormat;

import videostatus.OnlineVideoPlay;
import videostatus.model.VideoItem;

public class SingleVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<VideoItem> items;
    Context context;
    SBApp app;
    int orientation;
    String query;
    DatabaseHelper prefs;

    /**
     * Each bind merges these into a fresh RequestOptions before adding high priority, so this
     * shared instance keeps only centre-crop, ARGB_8888 decoding and caching of both source and
     * transformed images.
     */
    final RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .format(DecodeFormat.PREFER_ARGB_8888)
            .diskCacheStrategy(DiskCacheStrategy.ALL);


    public SingleVideoAdapter(Context context, ArrayList<VideoItem> items, SBApp app, int orientation, String query) {
        this.context = context;
        this.items = items;
        this.app = app;
        prefs = new DatabaseHelper(context);
        this.orientation = orientation;
        this.query = query;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant type means RecyclerView reuses holders of one kind across all
        // positions.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // Orientation 1 selects the portrait row layout; any other value, such as 0, gets
                // the regular layout.
                if (orientation == 1)
                    return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_online_portrait, parent, false));
                else
                    return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.online_regular_video_item, parent, false));

        }
        // Reached only for a view type other than 1.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This branch fills just the thumbnail and title, with no counts, duration or tap action.
        if (holder instanceof EmptyViewHolder) {
            final VideoItem item = items.get(position);
            Glide.with(context).load(item.getThumbnail()).apply(new RequestOptions().apply(requestOptions).priority(Priority.HIGH)).transition(DrawableTransitionOptions.withCrossFade()).into(((EmptyViewHolder) holder).thumbnail);
            ((EmptyViewHolder) holder).title.setText(Html.fromHtml(items.get(position).getTitle()));
        } else {
            // The item is captured as a final local so the click listener sends this item's data,
            // not a lookup by position at tap time.
            final VideoItem item = items.get(position);
            Glide.with(context).load(item.getThumbnail()).apply(new RequestOptions().apply(requestOptions).priority(Priority.HIGH)).transition(DrawableTransitionOptions.withCrossFade()).into((((VideoViewHolder) holder).thumbnail));
            ((VideoViewHolder) holder).description.setText(Html.fromHtml(items.get(position).getTitle()));
            ((VideoViewHolder) holder).viewCount.setText(Html.fromHtml(items.get(position).getViews()));
            ((VideoViewHolder) holder).likeCount.setText(Html.fromHtml(items.get(position).getLikes()));
            ((VideoViewHolder) holder).categoryView.setText(Html.fromHtml(query));
            Log.e("=","onBindViewHolder: "+items.get(position).getDuration());
            // Only null, the empty string and a single space skip parsing; any other text goes to
            // the ISO-8601 parser and clears no earlier text until it is set.
            if (items.get(position).getDuration() != null && !"".equals(items.get(position).getDuration()) && !" ".equals(items.get(position).getDuration())) {
                String duration = items.get(position).getDuration();
                // Parses an ISO-8601 period such as PT3M25S: that gives 205 standard seconds and 3
                // minutes, shown as "3:25". Hours fold into the minutes, so PT1H2M5S gives 62
                // minutes and 3725 seconds, shown as "62:05".
                Period period = ISOPeriodFormat.standard().parsePeriod(duration);
                Seconds seconds = period.toStandardSeconds();
                Minutes minutes = period.toStandardMinutes();

                ((VideoViewHolder) holder).durationView.setText(minutes.getMinutes() + ":" + String.format(Locale.ENGLISH, "%02d", seconds.getSeconds() % 60));
                System.out.println(seconds.getSeconds());
            } else {
                ((VideoViewHolder) holder).durationView.setText("");
            }

            ((VideoViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (orientation == 1)
                        intent = new Intent(context, OnlineVideoPlay.class);
                    else
                        intent = new Intent(context, OnlineVideoPlay.class);

                    // Passes the video's id, title, thumbnail, download URL, view and like counts,
                    // the adapter's query, the string flag "0", and the int 4 under
                    // isFromFragment.
                    intent.putExtra("ID", item.getVideoId())
                            .putExtra("TITLE", item.getTitle())
                            .putExtra("flag", "0")
                            .putExtra("IMG", item.getThumbnail())
                            .putExtra("download_url", item.getDownloadUrl())
                            .putExtra("query", query)
                            .putExtra("txtTotalView", item.getViews())
                            .putExtra("txtTotalLike", item.getLikes())
                            .putExtra("isFromFragment", 4);

                    context.startActivity(intent);
                    // As in the category list, every tap requests an ad after the player launch is
                    // issued.
                    app.showAd();
                }
            });
        }

    }

    /**
     * Looks up the seven row views once per inflated row; binding writes the five text views and
     * the thumbnail, leaving likeButton as the layout provides it.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        LikeButton likeButton;
        TextView description;
        TextView viewCount;
        TextView likeCount;
        TextView categoryView;
        TextView durationView;

        VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            likeButton = (LikeButton) itemView.findViewById(R.id.like_button);
            description = (TextView) itemView.findViewById(R.id.txtDesc);
            viewCount = (TextView) itemView.findViewById(R.id.txtTotalView);
            likeCount = (TextView) itemView.findViewById(R.id.txtTotalLike);
            categoryView = (TextView) itemView.findViewById(R.id.txtCategory);
            durationView = (TextView) itemView.findViewById(R.id.txtVideoDuration);


        }
    }

    /**
     * Holds only a title and thumbnail view, the two fields the first bind branch writes.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView thumbnail;


        protected EmptyViewHolder() {
            super(null);
        }

    }
}
