/*
 * Tests of the saved-media screens against real files on Robolectric's external storage.
 * SavedAndLikedVideoActivity lists the "Marathi Video Status" folder. OfflineVideoPlayActivity
 * pages through the paths it gets in the "items" extra, opening at the index in "id", and its
 * delete and save actions change that folder. The helpers copy sample media from
 * stubs/server/data/media, open the saved screen through HomeActivity's button, and lay lists out
 * so that rows exist to be found by text and tapped. Results travel by hand: a test reads the
 * intent the saved screen started for a result, and gives the viewer's result back through the
 * saved screen's shadow.
 */
package com.milavia.app.marathivideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZMediaManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedMediaTest extends AppTestSupport {

    /**
     * The app's media folder, directly under the external storage root; every listing, delete and
     * save check uses this path.
     */
    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Marathi Video Status");
    }

    static File media(File dir, String name) throws Exception {
        dir.mkdirs();
        // A name ending in .mp4 gets a copy of the sample video and any other name a copy of the
        // png, so "notes.txt" holds png bytes and only its extension sets it apart.
        String from = name.endsWith(".mp4") ? "status1.mp4" : "blank.png";
        // Files.copy throws when the target already exists, so each name may be created only once
        // in a test; the source path is relative to the working directory.
        return Files.copy(Paths.get("stubs/server/data/media/" + from), new File(dir, name).toPath()).toFile();
    }

    /**
     * The saved screen is reached through HomeActivity's saved-stuff button, so it receives
     * whatever extras that button puts in its intent.
     */
    static SavedAndLikedVideoActivity savedStuff() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnSavedStuff).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SavedAndLikedVideoActivity.class, next).setup().get();
    }

    /** Saved stuff holding this video and a photo, with the video's row tapped. */
    static SavedAndLikedVideoActivity savedStuffWith(File video) throws Exception {
        // The photo gives the viewer a second page, so a test can turn to the other page with 1 -
        // at.
        media(folder(), "photo.png");
        SavedAndLikedVideoActivity saved = savedStuff();
        // Each row shows its file's absolute path, which is how the video's row is found and
        // tapped.
        tap(row(list(saved), video.getAbsolutePath()));
        return saved;
    }

    static RecyclerView list(Activity saved) {
        RecyclerView list = saved.findViewById(R.id.rvListing);
        // A 4000-pixel-high layout lets every row of these small lists be created, so rows can be
        // looked up by their text.
        layOut(list, 4000);
        return list;
    }

    static OfflineVideoPlayActivity viewer(Intent intent) {
        return Robolectric.buildActivity(OfflineVideoPlayActivity.class, intent).setup().get();
    }

    @Test
    public void savedStuffListsTheAppFoldersMediaWithAPlayIconOnVideos() throws Exception {
        File video = media(folder(), "clip.mp4");
        File photo = media(folder(), "photo.jpg");
        media(folder(), "frame.png");
        media(folder(), "funny.gif");
        media(folder(), "notes.txt");
        SavedAndLikedVideoActivity saved = savedStuff();
        assertTrue(shows(saved, "Saved Status"));
        RecyclerView list = list(saved);
        // Five files exist but four are listed: the mp4, jpg, png and gif are counted and the .txt
        // is left out.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, video.getAbsolutePath()).findViewById(R.id.playIcon).getVisibility());
        assertEquals(View.GONE, row(list, photo.getAbsolutePath()).findViewById(R.id.playIcon).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.noFrameAvailable).getVisibility());
    }

    @Test
    public void aMissingOrEmptyFolderSaysNothingIsSaved() throws Exception {
        // No media has been created in this test, so the screen is expected to show its empty
        // notice.
        SavedAndLikedVideoActivity missing = savedStuff();
        assertEquals(View.VISIBLE, missing.findViewById(R.id.noFrameAvailable).getVisibility());
        assertTrue(shows(missing, "No saved status found"));

        // A folder that holds only a non-media file counts as empty as well.
        media(folder(), "notes.txt");
        SavedAndLikedVideoActivity empty = savedStuff();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noFrameAvailable).getVisibility());
    }

    @Test
    public void theViewerOpensAtTheTappedItemAndReleasesThePlayersOnPageChange() throws Exception {
        File video = media(folder(), "clip.mp4");
        SavedAndLikedVideoActivity saved = savedStuffWith(video);
        // The saved screen starts the viewer for a result; "items" holds the listed paths and "id"
        // the index of the tapped one, which must be the video.
        Intent open = shadowOf(saved).getNextStartedActivityForResult().intent;
        ArrayList<String> items = open.getStringArrayListExtra("items");
        int at = open.getIntExtra("id", -1);
        assertEquals(video.getAbsolutePath(), items.get(at));

        OfflineVideoPlayActivity viewer = viewer(open);
        ViewPager pages = viewer.findViewById(R.id.viewpager);
        assertEquals(at, pages.getCurrentItem());
        // The pager only creates its pages once it is measured and laid out, here 1000 pixels
        // high.
        layOut(pages, 1000);
        int players = 0, images = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            players += pages.getChildAt(i).findViewById(R.id.videoplayer).getVisibility() == View.VISIBLE ? 1 : 0;
            images += pages.getChildAt(i).findViewById(R.id.img).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // Of the two pages, exactly one shows the video player and the other shows the image,
        // matching the video and the photo.
        assertEquals(1, players);
        assertEquals(1, images);

        // A second of main-looper time passes so that work queued while the first page was set up
        // has run before the page changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // positionInList is set to 3 as a marker; reading -1 after the page change shows that the
        // viewer released the players when the page changed.
        JZMediaManager.instance().positionInList = 3;
        // With two pages, 1 - at is always the page that is not showing.
        pages.setCurrentItem(1 - at);
        assertEquals(-1, JZMediaManager.instance().positionInList);
    }

    @Test
    public void eachPageOfTheViewerShowsItsOwnImage() throws Exception {
        ArrayList<String> items = new ArrayList<>();
        items.add(media(folder(), "second.png").getAbsolutePath());
        // the second image was seen before: it comes from memory at once, while the first one still loads
        ImageView seen = viewer(new Intent(RuntimeEnvironment.getApplication(), OfflineVideoPlayActivity.class)
                .putStringArrayListExtra("items", items)).findViewById(R.id.img);
        // The one-page viewer has to draw second.png before the two-page viewer is built, so that
        // image is already held in memory.
        waitFor(() -> seen.getDrawable() != null);

        // Inserting first.png at index 0 moves second.png to page 1.
        items.add(0, media(folder(), "first.png").getAbsolutePath());
        ViewPager pages = viewer(new Intent(RuntimeEnvironment.getApplication(), OfflineVideoPlayActivity.class)
                .putStringArrayListExtra("items", items)).findViewById(R.id.viewpager);
        ImageView first = pages.getChildAt(0).findViewById(R.id.img), second = pages.getChildAt(1).findViewById(R.id.img);
        waitFor(() -> first.getDrawable() != null && second.getDrawable() != null);
        // Different bitmaps on the two pages show that neither image was drawn into the other
        // page.
        assertNotSame(((BitmapDrawable) first.getDrawable()).getBitmap(), ((BitmapDrawable) second.getDrawable()).getBitmap());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndTheListReloadsWithoutIt() throws Exception {
        File video = media(folder(), "clip.mp4");
        SavedAndLikedVideoActivity saved = savedStuffWith(video);
        Intent open = shadowOf(saved).getNextStartedActivityForResult().intent;
        OfflineVideoPlayActivity viewer = viewer(open);
        // Pending main-looper work runs before the toolbar's menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu();
        // The settings item stays hidden in the viewer.
        assertFalse(menu.findItem(R.id.action_settings).isVisible());

        // Delete asks first: in the dialog tv_exit cancels and the file stays, while rl_rate
        // confirms.
        menu.performIdentifierAction(R.id.action_delete, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(find(ask.getWindow().getDecorView(), "Do you delete the resources ?") != null);
        ask.findViewById(R.id.tv_exit).performClick();
        assertTrue(video.exists());

        menu.performIdentifierAction(R.id.action_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_rate).performClick();
        // Confirming deletes the file, sets RESULT_OK and finishes the viewer.
        assertFalse(video.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertTrue(viewer.isFinishing());

        // Handing RESULT_OK back makes the saved screen reload, and only the photo should remain.
        shadowOf(saved).receiveResult(open, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list(saved).getAdapter().getItemCount());
    }

    @Test
    public void saveCopiesTheShownFileIntoTheAppFolderOnce() throws Exception {
        // The file sits in the cache directory, outside the app folder, so saving has to copy it
        // in.
        File elsewhere = media(RuntimeEnvironment.getApplication().getCacheDir(), "status.png");
        ArrayList<String> items = new ArrayList<>();
        items.add(elsewhere.getAbsolutePath());
        // The isFromWastatus extra is set to 1 for this save path.
        OfflineVideoPlayActivity viewer = viewer(new Intent(RuntimeEnvironment.getApplication(), OfflineVideoPlayActivity.class)
                .putExtra("isFromWastatus", 1).putStringArrayListExtra("items", items));
        tap(viewer.findViewById(R.id.btnSave));
        assertEquals("Saved In Gallery !", ShadowToast.getTextOfLatestToast());
        // The copy keeps the original file name inside the app folder.
        assertTrue(new File(folder(), "status.png").exists());
        // A second save finds the copy already there and reports "Already Saved !" instead of
        // writing it again.
        tap(viewer.findViewById(R.id.btnSave));
        assertEquals("Already Saved !", ShadowToast.getTextOfLatestToast());
    }
}
