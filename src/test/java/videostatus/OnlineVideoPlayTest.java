/*
 * Tests the online player screen and its download dialog against HTTP servers: the shared host,
 * and small JDK servers that a test starts itself to stall, cut short or delay an answer. A copy
 * saved in the app's folder by saveCopy before the player opens steers playback and sharing to the
 * file instead of the network. Server threads are matched to the paused main looper with
 * semaphores and latches, after which looper time is advanced so the app's posted work runs.
 */
package videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.milavia.app.marathivideostatus.util.SBApp;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import videostatus.fragments.DownloadOnlinePortraitVideo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnlineVideoPlayTest.ScanningMediaScanner.class)
public class OnlineVideoPlayTest extends com.milavia.app.marathivideostatus.AppTestSupport {

    /** The device's media scanner: a moment after a file is handed to it, it reports the file back. */
    @Implements(MediaScannerConnection.class)
    public static class ScanningMediaScanner {
        /**
         * Posting with a delay means callbacks run only when a test idles the main looper past 100
         * ms, never inside the call. Each path comes back with a file Uri built from it, and the
         * MIME types go unused.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                for (String path : paths) {
                    callback.onScanCompleted(path, Uri.fromFile(new File(path)));
                }
            }, 100);
        }
    }

    static File saved(String name) {
        // The app's download folder under external storage, which tests fill, check and replace.
        return new File(Environment.getExternalStorageDirectory(), "Marathi Video Status/" + name);
    }

    static ActivityController<OnlineVideoPlay> player(String downloadUrl) {
        // These extras match the "Ganpati Bappa Morya" entry of the video list, whose title and
        // counts the first test looks for on screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineVideoPlay.class)
                .putExtra("ID", "201").putExtra("TITLE", "Ganpati Bappa Morya").putExtra("download_url", downloadUrl)
                .putExtra("txtTotalView", "3100").putExtra("txtTotalLike", "240");
        return Robolectric.buildActivity(OnlineVideoPlay.class, intent).setup();
    }

    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void saveCopy(String name) throws Exception {
        // The folder may not exist yet. Files.copy throws if the target already exists, and the
        // source path is relative, so the tests run from the project root.
        saved(name).getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/data/media/" + name), saved(name).toPath());
    }

    /** The download dialog over the player, as its share buttons show it. */
    static DownloadOnlinePortraitVideo download(OnlineVideoPlay play, String url, String name) {
        // idle runs the pending fragment transaction, so the dialog is attached on return under
        // the "showSpeed" tag that other tests look up.
        DownloadOnlinePortraitVideo dialog = DownloadOnlinePortraitVideo.newInstance(url, name, 8);
        dialog.show(play.getSupportFragmentManager(), "showSpeed");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** A server of the test's own that gives this answer, and then a permit for each answer given. */
    static String answering(Semaphore answered, HttpHandler answer) throws IOException {
        // Port 0 takes a free port; with no executor set, requests are handled one at a time on
        // the server's own thread.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                answer.handle(exchange);
            } catch (IOException ignored) {
                // the answer was cut short on purpose
            } finally {
                // Placed in finally, so even an answer that threw ends its response and gives its
                // permit, and afterTheAnswer does not wait out its ten seconds for it.
                exchange.close();
                answered.release();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Once the server has answered, lets a second of the app's time pass, as the answer reaches the app. */
    static void afterTheAnswer(Semaphore answered) throws InterruptedException {
        // Waits up to ten real seconds for one answer. Then twenty rounds of 50 ms real sleep and
        // 50 ms of looper time give the app's background thread and its posted main-looper work a
        // second each.
        assertTrue(answered.tryAcquire(10, TimeUnit.SECONDS));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void playsTheSavedCopyFromItsFilePausesWithTheScreenAndIsReleasedWithIt() throws Exception {
        saveCopy("status3.mp4");
        ActivityController<OnlineVideoPlay> controller = player(host + "/media/status3.mp4");
        OnlineVideoPlay play = controller.get();
        assertTrue(shows(play, "Ganpati Bappa Morya"));
        assertTrue(shows(play, "3100"));
        assertTrue(shows(play, "240"));
        // With a saved copy present, the player must use the file rather than the URL it was
        // given.
        assertEquals("file", play.player.getCurrentMediaItem().playbackProperties.uri.getScheme());
        assertTrue(play.player.getPlayWhenReady());
        controller.pause();
        assertFalse(play.player.getPlayWhenReady());
        controller.resume();
        assertTrue(play.player.getPlayWhenReady());

        // The thread is taken before destroy releases the player; if it were still alive after a
        // five-second join, the player would not have been released.
        Thread playback = play.player.getPlaybackLooper().getThread();
        controller.pause().stop().destroy();
        playback.join(5000);
        assertFalse(playback.isAlive());
    }

    @Test
    public void streamsThroughTheCacheAndOffersRetryWhenPlaybackFails() throws Exception {
        // Records the cache space used before streaming; the argument is 52,428,800 bytes. The
        // wait below sees the stream pass through the cache once that space grows.
        long before = SBApp.getVideoCache(50L * 1024L * 1024L).getCacheSpace();
        OnlineVideoPlay play = player(host + "/media/status4.mp4").get();
        assertEquals(host + "/media/status4.mp4", play.player.getCurrentMediaItem().playbackProperties.uri.toString());
        waitFor(() -> SBApp.getVideoCache(0).getCacheSpace() > before);

        // missing.mp4 is not among the media files, so playback fails; the retry control must then
        // appear and the player view must hide.
        OnlineVideoPlay broken = player(host + "/media/missing.mp4").get();
        waitFor(() -> broken.retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, broken.playerView.getVisibility());
    }

    @Test
    public void withASavedCopySharingOpensAtOnceToTheChosenApp() throws Exception {
        // A saved copy and an installed target app let the share start at once, with no download.
        // The stream is the file's content URI under the app's provider.
        saveCopy("status1.mp4");
        install("com.instagram.android");
        OnlineVideoPlay play = player(host + "/media/status1.mp4").get();
        tap(play.findViewById(com.milavia.app.marathivideostatus.R.id.lnrInsta));
        Intent share = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals("video/*", share.getType());
        assertEquals("content://com.milavia.app.marathivideostatus.provider/app_folder/status1.mp4",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Created with Marathi Video Status App"));

        tap(play.findViewById(com.milavia.app.marathivideostatus.R.id.lnrMore));
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(null, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    @Test
    public void aMissingAppOrNoNetworkIsSaid() throws Exception {
        OnlineVideoPlay play = player(host + "/media/status2.mp4").get();
        tap(play.findViewById(com.milavia.app.marathivideostatus.R.id.lnrWhatsapp));
        waitFor(() -> shows(play, "WhatsApp is not installed..."));

        install("com.facebook.katana");
        // With no active network reported and no saved copy of status2.mp4, this share would need
        // a download, so the offline message is expected.
        shadowOf((ConnectivityManager) play.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(play.findViewById(com.milavia.app.marathivideostatus.R.id.lnrFacebook));
        waitFor(() -> shows(play, "No Internet !!"));
    }

    @Test
    public void withoutASavedCopyItDownloadsShowingProgressThenShares() throws Exception {
        install("com.whatsapp");
        OnlineVideoPlay play = player(host + "/media/status2.mp4").get();
        tap(play.findViewById(com.milavia.app.marathivideostatus.R.id.lnrWhatsapp));
        // A one-element array lets the lambda keep the dialog's view after the fragment is gone,
        // since the progress assertions read it only once the share has started.
        View[] progress = new View[1];
        waitFor(() -> {
            Fragment download = play.getSupportFragmentManager().findFragmentByTag("showSpeed");
            progress[0] = download == null ? progress[0] : download.getView();
            return progress[0] != null;
        });
        waitFor(() -> shadowOf(play).peekNextStartedActivity() != null);
        Intent share = shadowOf(play).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("content://com.milavia.app.marathivideostatus.provider/app_folder/status2.mp4",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The saved file must be as long as the served source, so the whole body was written.
        assertEquals(Files.size(Paths.get("stubs/server/data/media/status2.mp4")), saved("status2.mp4").length());
        assertTrue(find(progress[0], "100 %") != null);
        assertEquals(100, ((ProgressBar) progress[0].findViewById(com.milavia.app.marathivideostatus.R.id.splash_screen_progress_bar)).getProgress());
    }

    @Test
    public void dismissingDuringADownloadCancelsItAndDeletesThePartialFile() throws Exception {
        CountDownLatch dismissed = new CountDownLatch(1);
        // Promises 1 MiB (1 << 20 = 1,048,576 bytes) but sends only 8192, then holds the
        // connection until the dialog is dismissed.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 1 << 20);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(new byte[8192]);
                body.flush();
                dismissed.await();
                body.write(new byte[8192]);
            } catch (Exception ignored) {
                // the app has hung up
            }
        });
        // The player streams this same URL. On a single handler thread, one request held on the
        // latch would stall the other, so a cached pool gives each request its own thread.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.start();
        OnlineVideoPlay play = player("http://127.0.0.1:" + slow.getAddress().getPort() + "/big.mp4").get();
        tap(play.findViewById(com.milavia.app.marathivideostatus.R.id.lnrMore));
        // Waits until part of the body is on disk, so that the dismissal comes mid-download.
        waitFor(() -> saved("big.mp4").length() > 0);
        DialogFragment download = (DialogFragment) play.getSupportFragmentManager().findFragmentByTag("showSpeed");
        download.dismiss();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download Cancelled !"));
        // Lets the held handler finish so the connection ends, then waits for the partial file to
        // be deleted.
        dismissed.countDown();
        waitFor(() -> !saved("big.mp4").exists());
        slow.stop(0);
    }

    @Test
    public void theDialogSharesASavedCopyOnceAndNothingOnceDismissed() throws Exception {
        saveCopy("status5.mp4");
        OnlineVideoPlay play = player(host + "/media/status2.mp4").get();
        download(play, host + "/media/status5.mp4", "status5.mp4");
        // A second of looper time lets the dialog find the saved copy and share it. The null from
        // the second getNextStartedActivity shows that only one chooser was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(play).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(play).getNextStartedActivity());

        download(play, host + "/media/status5.mp4", "status5.mp4").dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void aDownloadCutOffOrUnwritableIsNeitherKeptNorSharedAndOneDismissedBeforeItsAnswerNeverStarts() throws Exception {
        // the download task runs at once where it is started, so that its crash fails the test as it would end the app
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // One permit per finished answer, taken by afterTheAnswer. The latch holds back only
        // late.mp4, for up to ten seconds, until its dialog is dismissed.
        Semaphore answered = new Semaphore(0);
        CountDownLatch dismissed = new CountDownLatch(1);
        String videos = answering(answered, exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                dismissed.await(path.equals("/late.mp4") ? 10 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // cut.mp4 is cut off after its first 8 KiB
            exchange.sendResponseHeaders(200, path.equals("/cut.mp4") ? 1 << 20 : 8192);
            // Every answer writes 8192 bytes, which falls short of the declared length only for
            // cut.mp4, so the close in answering ends that body early.
            exchange.getResponseBody().write(new byte[8192]);
        });
        OnlineVideoPlay play = player(host + "/media/status2.mp4").get();
        download(play, videos + "/cut.mp4", "cut.mp4");
        afterTheAnswer(answered);
        assertFalse(saved("cut.mp4").exists());
        assertEquals(null, shadowOf(play).getNextStartedActivity());

        // delete succeeds only on an empty folder, which shows nothing was left in it. An empty
        // plain file of the same name then takes the folder's place, so the next download has
        // nowhere to write.
        File folder = saved("x").getParentFile();
        assertTrue(folder.delete());
        Files.write(folder.toPath(), new byte[0]);
        download(play, videos + "/unwritable.mp4", "unwritable.mp4");
        afterTheAnswer(answered);
        assertTrue(folder.isFile());
        assertEquals(null, shadowOf(play).getNextStartedActivity());

        folder.delete();
        // The dismissal is run on the looper before the server may answer, so the answer arrives
        // after it.
        download(play, videos + "/late.mp4", "late.mp4").dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        dismissed.countDown();
        afterTheAnswer(answered);
        assertFalse(saved("late.mp4").exists());
    }
}
