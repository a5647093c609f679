/*
 * Tests the online categories grid and a category's video list against the API at host. category
 * opens the list screen with the extras the grid sends. listed then waits until an adapter has
 * been set and lays the list out 4000 pixels tall, so its rows are child views that shows and row
 * can find. Tests that point the API elsewhere set the "api.host" property only around building
 * the activity and restore it at once, so they rely on the request's host being chosen during
 * setup.
 */
package videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milavia.app.marathivideostatus.HomeActivity;
import com.milavia.app.marathivideostatus.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OnlineVideosTest extends com.milavia.app.marathivideostatus.AppTestSupport {

    static OnlineSingleVideoCategory category(String id, String name, int fullScreen) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineSingleVideoCategory.class)
                .putExtra("category", id).putExtra("category_name", name).putExtra("is_full_screen", fullScreen);
        return Robolectric.buildActivity(OnlineSingleVideoCategory.class, intent).setup().get();
    }

    static OnlineSingleVideoCategory listed(String id, String name, int fullScreen) throws InterruptedException {
        OnlineSingleVideoCategory videos = category(id, name, fullScreen);
        waitFor(() -> videos.recyclerView.getAdapter() != null);
        layOut(videos.recyclerView, 4000);
        return videos;
    }

    @Test
    public void homeOpensTheCategoriesGridWithAnAdSlotAndACategoryOpensItsVideos() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The click only records an intent, so the categories screen is built from that intent by
        // hand.
        home.findViewById(R.id.btnOnlineStatus).performClick();
        OnlineVideoCategoryActivity categories = Robolectric.buildActivity(OnlineVideoCategoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> categories.recyclerView.getAdapter() != null);
        assertEquals(View.GONE, categories.progress.getVisibility());
        RecyclerView grid = categories.recyclerView;
        // Expects two columns and five items: four category cells and, last at position 4, the ad
        // slot with view type 900.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(900, grid.getAdapter().getItemViewType(4));
        layOut(grid, 4000);
        assertTrue(shows(categories, "Love Status"));
        assertTrue(shows(categories, "Friendship Status"));

        // The click must open the category with id "4" and full-screen flag 1, as the server data
        // gives them for this name.
        row(grid, "Friendship Status").performClick();
        Intent open = shadowOf(categories).getNextStartedActivity();
        assertEquals(OnlineSingleVideoCategory.class.getName(), open.getComponent().getClassName());
        assertEquals("4", open.getStringExtra("category"));
        assertEquals("Friendship Status", open.getStringExtra("category_name"));
        assertEquals(1, open.getIntExtra("is_full_screen", 0));
    }

    @Test
    public void aCategoryListsItsVideosWithTheirDetails() throws Exception {
        // The full-screen extra picks the layout: 0 gives a LinearLayoutManager list, and 1 gives
        // a GridLayoutManager.
        OnlineSingleVideoCategory regular = listed("2", "Festival Status", 0);
        assertTrue(regular.recyclerView.getLayoutManager() instanceof LinearLayoutManager);
        assertTrue(shows(regular, "Diwali Shubhechha"));
        // "2:10" is a video's duration, and 3100 and 240 are its view and like counts, the same
        // values the player test passes in extras.
        assertTrue(shows(regular, "2:10"));
        assertTrue(shows(regular, "3100"));
        assertTrue(shows(regular, "240"));
        assertTrue(shows(regular, "Festival Status"));

        OnlineSingleVideoCategory fullScreen = listed("1", "Love Status", 1);
        assertTrue(fullScreen.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(shows(fullScreen, "Tujhi Aathvan"));
        assertTrue(shows(fullScreen, "1:05"));
        assertTrue(shows(fullScreen, "0:30"));
    }

    @Test
    public void aRefusedStatusOrAFailedRequestIsSaid() throws Exception {
        // Category 99 has no video data, and the screen reports that refusal with code 0.
        OnlineSingleVideoCategory unknown = category("99", "None", 0);
        waitFor(() -> shows(unknown, "Failed With Code 0"));

        // Nothing is expected to listen on loopback port 1, so the request fails outright and the
        // screen says so.
        System.setProperty("api.host", "http://127.0.0.1:1");
        OnlineSingleVideoCategory unreachable = category("2", "Festival Status", 0);
        System.setProperty("api.host", host);
        waitFor(() -> shows(unreachable, "Unsuccessful Response"));
    }

    @Test
    public void aServerErrorEndsTheCategoriesSpinner() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 500 status with no body; the spinner must be hidden even
            // so.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("api.host", "http://127.0.0.1:" + failing.getAddress().getPort());
        OnlineVideoCategoryActivity categories = Robolectric.buildActivity(OnlineVideoCategoryActivity.class).setup().get();
        System.setProperty("api.host", host);
        waitFor(() -> categories.progress.getVisibility() == View.GONE);
        failing.stop(0);
    }

    @Test
    public void swipeToRefreshReloadsOnlineAndSaysWhenOffline() throws Exception {
        OnlineSingleVideoCategory videos = listed("2", "Festival Status", 0);
        RecyclerView.Adapter before = videos.recyclerView.getAdapter();
        // The listener is read from SwipeRefreshLayout's private field, so a refresh can be fired
        // without a gesture.
        SwipeRefreshLayout.OnRefreshListener swipe = ReflectionHelpers.getField(videos.swipeRefresh, "mListener");
        swipe.onRefresh();
        // A reload sets a new adapter, so a different adapter object shows the list was fetched
        // again.
        waitFor(() -> videos.recyclerView.getAdapter() != before);

        ConnectivityManager connectivity = (ConnectivityManager) videos.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, refreshing must only show the toast and stop the refresh
        // spinner. The toast text ends in a space, which assertEquals needs.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        swipe.onRefresh();
        assertEquals("No Internet Connection ", ShadowToast.getTextOfLatestToast());
        assertTrue(!videos.swipeRefresh.isRefreshing());
    }

    @Test
    public void aVideoOpensThePlayerWithItsDetails() throws Exception {
        OnlineSingleVideoCategory videos = listed("2", "Festival Status", 0);
        row(videos.recyclerView, "Ganpati Bappa Morya").performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(OnlineVideoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("201", play.getStringExtra("ID"));
        assertEquals("Ganpati Bappa Morya", play.getStringExtra("TITLE"));
        // The image and video URLs carry the same host the list request went to.
        assertEquals(host + "/media/blank.png", play.getStringExtra("IMG"));
        assertEquals(host + "/media/status3.mp4", play.getStringExtra("download_url"));
        assertEquals("Festival Status", play.getStringExtra("query"));
        assertEquals("3100", play.getStringExtra("txtTotalView"));
        assertEquals("240", play.getStringExtra("txtTotalLike"));
    }
}
