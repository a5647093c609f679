/*
 * Checks where NativeAdAdapter puts ad rows among the rows of the adapter it wraps, and that every
 * content position is bound once, in order. Rows records each position it binds; show walks every
 * row of the wrapper, notes the rows of view type 900 as ads and binds the rest through the
 * wrapper, so what Rows records is the wrapper's mapping from list rows to content positions. Ad
 * refreshing is switched off in the builder.
 */
package com.milavia.app.marathivideostatus.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.marathivideostatus.util.Constants;
import com.milavia.app.marathivideostatus.util.SBApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdAdapterTest {

    /** Content rows that record which content position each bound row showed. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * count is the number of content rows; bound lists positions in the order they were bound.
         */
        final int count;
        final List<Integer> bound = new ArrayList<>();

        Rows(int count) {
            this.count = count;
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty plain View is enough; the anonymous subclass is needed because ViewHolder
            // is abstract.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bound.add(position);
        }
    }

    /** The ad rows, and binds every other row, as the list shows them. */
    static List<Integer> show(NativeAdAdapter adapter) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<Integer> ads = new ArrayList<>();
        for (int row = 0; row < adapter.getItemCount(); row++) {
            // Rows of type 900 are the wrapper's ad rows; they are only recorded, never bound.
            if (adapter.getItemViewType(row) == 900) {
                ads.add(row);
            } else {
                adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, adapter.getItemViewType(row)), row);
            }
        }
        return ads;
    }

    static NativeAdAdapter.NativeAdAdapterBuilder builder(Rows rows) {
        SBApp app = (SBApp) RuntimeEnvironment.getApplication();
        return NativeAdAdapter.NativeAdAdapterBuilder.create(app, Constants.facebookNativeId, rows,
                app.createNativeAdsManager(), app).setRefreshAds(false);
    }

    @Test
    public void anAdStandsAfterEveryIntervalOfContentAndNoContentIsLostOrRepeated() {
        Rows saved = new Rows(25);
        NativeAdAdapter savedList = builder(saved).build();
        // With the default interval 25 rows become 27: rows 0-9 hold content 0-9, row 10 an ad,
        // rows 11-20 content 10-19, row 21 an ad, rows 22-26 content 20-24; only five rows follow,
        // so there is no third ad.
        assertEquals(27, savedList.getItemCount());
        assertEquals(Arrays.asList(10, 21), show(savedList));
        assertEquals(25, saved.bound.size());
        assertEquals(Integer.valueOf(24), saved.bound.get(24));

        Rows videos = new Rows(16);
        // Interval 8 on 16 rows puts ads at 8 and 17, after each full run of eight; content 8
        // moves to row 9 and is still bound as 8.
        assertEquals(Arrays.asList(8, 17), show(builder(videos).setAdItemInterval(8).build()));
        assertEquals(Integer.valueOf(8), videos.bound.get(8));

        Rows categories = new Rows(9);
        NativeAdAdapter grid = builder(categories).setAdItemInterval(4).build();
        // Nine rows at interval 4: content 0-3, ad, content 4-7, ad, content 8, which is 11 rows
        // with every content position bound once in order.
        assertEquals(11, grid.getItemCount());
        assertEquals(Arrays.asList(4, 9), show(grid));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8), categories.bound);

        // Three rows are fewer than one interval of 4, so no ad appears.
        assertEquals(Arrays.asList(), show(builder(new Rows(3)).setAdItemInterval(4).build()));
    }
}
