/*
 * Shows a list of Category records as rows built from item_video_category_adapter, each filled
 * with the category name and a Picasso-loaded image. Tapping a row opens OnlineSingleVideoCategory
 * with that category's id, name and full-screen flag, then asks the shared SBApp to show an ad.
 * The list passed to the constructor is kept as the same reference and read on every count, bind
 * and click, so changes the caller makes to it show up here.
 */
package videostatus.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.milavia.app.marathivideostatus.R;
import com.milavia.app.marathivideostatus.util.SBApp;

import java.util.ArrayList;

import videostatus.OnlineSingleVideoCategory;
import videostatus.model.Category;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    SBApp app;
    /**
     * The empty list is replaced in the constructor, so rows always come from the caller's list.
     */
    ArrayList<Category> categories = new ArrayList<>();

    public CategoryAdapter(Context context, ArrayList<Category> categories, SBApp app) {
        this.context = context;
        this.categories = categories;
        this.app = app;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_category_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.titleView.setText(categories.get(position).getName());
        Picasso.with(context).load(categories.get(position).getImageUrl()).into(categoryViewHolder.thumbnail);
        // The listener looks the category up by the bound position when the tap happens, not when
        // the row is bound, so it reads whatever the list holds at that index then.
        categoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OnlineSingleVideoCategory.class);
                Bundle bundle = new Bundle();
                // The launched screen receives three extras: an int under is_full_screen, and the
                // category id and name as strings.
                bundle.putInt("is_full_screen", categories.get(position).getIsFullScreen());
                bundle.putString("category", categories.get(position).getId());
                bundle.putString("category_name", categories.get(position).getName());
                intent.putExtras(bundle);
                context.startActivity(intent);
                // The ad request follows the launch on every tap, with no count or limit kept
                // here.
                app.showAd();
            }
        });
    }

    /**
     * Resolves the row's four views once per inflated row; binding only writes titleView and
     * thumbnail.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView titleView;
        FrameLayout container;
        LinearLayout textContainer;

        CategoryViewHolder(View itemView) {
            super(itemView);

            container=(FrameLayout)itemView.findViewById(R.id.container);
            titleView = (TextView) itemView.findViewById(R.id.tv_android);
            thumbnail = (ImageView) itemView.findViewById(R.id.grid_item);
            textContainer=(LinearLayout) itemView.findViewById(R.id.txtContainer);
        }
    }
}
