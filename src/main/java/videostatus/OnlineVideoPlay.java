/*
 * Plays one video passed in through the launching intent and lets the user share it to another
 * app. onCreate reads the video's id, title, counts and download URL from intent extras. It then
 * derives a file name from the URL's last path segment and either plays a copy already saved in
 * the app's external-storage folder through playLocalVideo, or streams the URL through a
 * cache-backed source in playRemoteVideo. Both paths build a new player into the shared player
 * field, which the lifecycle callbacks pause, resume and release. The share buttons call
 * downloadAndShare with a numeric target code, which shares the saved copy directly or opens a
 * download dialog for it.
 */
package videostatus;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.NativeAdLayout;
import com.milavia.app.marathivideostatus.R;
import com.milavia.app.marathivideostatus.adlib.NativeAdLoader;
import com.milavia.app.marathivideostatus.util.AppUtils;
import com.milavia.app.marathivideostatus.util.CacheDataSourceFactory;
import com.milavia.app.marathivideostatus.util.SBApp;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import videostatus.fragments.DownloadOnlinePortraitVideo;

/**
 * Fields marked with BindView are filled by the generated binding when ButterKnife.bind runs in
 * onCreate; playerView and titleView are looked up separately with findViewById.
 */
public class OnlineVideoPlay extends AppCompatActivity {

    PlayerView playerView;
    @BindView(R.id.txtTotalLike)
    TextView txtTotalLike;
    @BindView(R.id.txtTotalView)
    TextView txtTotalView;
    TextView titleView;

    @BindView(R.id.dfd)
    RelativeLayout dfd;
    @BindView(R.id.pbVid)
    ProgressBar pbVid;
    @BindView(R.id.txtNoVideoError)
    TextView txtNoVideoError;
    @BindView(R.id.socialMedia)
    LinearLayout socialMedia;
    @BindView(R.id.retry)
    ImageView retry;

    /**
     * Intent extras copied in onCreate; currentVideoId is also written to the saved-state bundle,
     * and savedTitle is the value shown in the title view.
     */
    String currentVideoId;
    private String appUrl;
    String imageUrl;
    String likeCount;
    String viewCount;
    private String title;
    String downloadUrl;
    String searchQuery;
    private DownloadOnlinePortraitVideo downloadDialog;
    private String savedTitle;
    private String savedVideoId;
    /**
     * The application object cast to SBApp in onCreate; it serves the back-press interstitial and
     * supplies the value stored in appUrl.
     */
    SBApp application;

    /**
     * Created in onCreate with the bound ad container, so ButterKnife.bind must have run before it
     * is built.
     */
    NativeAdLoader adHelper;
    @BindView(R.id.native_ad_container)
    NativeAdLayout nativeAdContainer;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial request runs after the default back handling has already started
        // finishing the activity.
        application.showInterstitial(1);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity sets up its resources, so views inflated
        // later go through the Calligraphy wrapper.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * resumeWindow, resumePosition and playerFullscreen are written into the saved-state bundle by
     * the two-argument onSaveInstanceState under the keys declared below.
     */
    private int resumeWindow;
    private long resumePosition;
    /**
     * Single player shared by both playback paths and the lifecycle methods; it stays null unless
     * onCreate starts playback, which happens only when a download URL was supplied.
     */
    SimpleExoPlayer player;
    private final String resumeWindowKey = "resumeWindow";
    private final String resumePositionKey = "resumePosition";
    private final String playerFullscreenKey = "playerFullscreen";
    private boolean playerFullscreen = false;

    @SuppressLint("WrongConstant")
    private boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Type codes 1, 2 and 4 each pin the intent to one fixed package. Any other code, such as 8
     * from the more button, opens a system chooser instead.
     */
    private void shareVideo(int type, File videoFile) {
        // The authority must match a provider declared for this app, and the file must lie under a
        // path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri videoURI = FileProvider.getUriForFile(this, "com.milavia.app.marathivideostatus.provider", videoFile);
        // The package name is lower-cased with a fixed locale so the store link in the shared text
        // does not change with the device language.
        String shareId = "\n\n" + getString(R.string.save_image_created) + " App\n\nDownload app get awesome video status !\n\n " +
                "https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase(Locale.ENGLISH);
        if (type == 1) {
            try {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                // setPackage pins the intent to one app; if no activity in that package handles
                // it, startActivity throws ActivityNotFoundException and a short toast is shown
                // instead.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setType("video/*");
                shareIntent.putExtra("android.intent.extra.SUBJECT", "Whatsapp Video Status");
                shareIntent.putExtra("android.intent.extra.TEXT", shareId);
                shareIntent.putExtra("android.intent.extra.STREAM", videoURI);
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(OnlineVideoPlay.this, "WhatsApp not installed", 0).show();
                    }
                });
            }
        } else if (type == 2) {
            try {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setType("video/*");
                shareIntent.putExtra("android.intent.extra.SUBJECT", "Whatsapp Video Status");
                shareIntent.putExtra("android.intent.extra.TEXT", shareId);
                shareIntent.putExtra("android.intent.extra.STREAM", videoURI);
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(OnlineVideoPlay.this, "Instagram not installed", 0).show();
                    }
                });
            }

        } else if (type == 4) {
            try {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.setType("video/*");
                shareIntent.putExtra("android.intent.extra.SUBJECT", "Whatsapp Video Status");
                shareIntent.putExtra("android.intent.extra.TEXT", shareId);
                shareIntent.putExtra("android.intent.extra.STREAM", videoURI);
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(OnlineVideoPlay.this, "Facebook not installed", 0).show();
                    }
                });
            }

        } else {
            try {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("video/*");
                shareIntent.putExtra("android.intent.extra.SUBJECT", "Whatsapp Video Status");
                shareIntent.putExtra("android.intent.extra.TEXT", shareId);
                shareIntent.putExtra("android.intent.extra.STREAM", videoURI);
                // Wrapping in createChooser shows the app picker every time rather than going
                // straight to a saved default handler.
                startActivity(Intent.createChooser(shareIntent, "Share Video Status"));
            } catch (ActivityNotFoundException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(OnlineVideoPlay.this, "Something wrong !", 0).show();
                    }
                });
            }
        }
    }


    private void downloadAndShare(int type) {
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
        String name = downloadUrl;
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        // The folder is named after the app and sits at the root of external storage; mkdirs also
        // creates any missing parent folders.
        File saveDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        File destinationFile = new File(saveDir, fileName);
        // An existing file is shared at once with no network fetch. Otherwise the dialog receives
        // the URL, name and type code and takes over the download.
        if (destinationFile.exists()) {
            shareVideo(type, destinationFile);
        } else {
            downloadDialog = DownloadOnlinePortraitVideo.newInstance(downloadUrl, fileName, type);
            // Cancelable, so the user can dismiss the dialog; the tag is the name the fragment
            // manager files it under.
            downloadDialog.setCancelable(true);
            downloadDialog.show(getSupportFragmentManager(), "showSpeed");
        }
    }


    /**
     * Builds a fresh player for a file URI and attaches the listener that drives the spinner and
     * retry icon. It then starts playback as soon as the player is ready.
     */
    private void playLocalVideo(Uri uri) {
        playerView.setVisibility(View.VISIBLE);
        // Keeps the playback controls hidden when the video first appears.
        playerView.hideController();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();
        player.addListener(new Player.EventListener() {
            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onLoadingChanged(boolean b) {
                // The spinner follows the loading flag: it is visible while media is being loaded
                // and gone otherwise.
                boolean playing = b;

                if (playing) {
                    pbVid.setVisibility(View.VISIBLE);
                } else {
                    pbVid.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // On any playback error the video surface is hidden and the retry icon is shown;
                // this listener does not restart playback itself.
                playerView.setVisibility(View.GONE);
                Log.e("===", "onPlayerError: "+error.getMessage());
                retry.setVisibility(View.VISIBLE);

            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int loadState) {
                int state = loadState;
                Log.e("PlayFragment", "Listener-onPlayerStateChanged..." + state);

                // The raw ints match the library's Player state constants. State 4, the end of
                // playback, falls to default and leaves the spinner as it was.
                switch (state) {
                    case 1: {
                        // idle
                        break;
                    }
                    case 2: {
                        // buffering
                        pbVid.bringToFront();
                        // bringToFront keeps the spinner drawn above its sibling views, including
                        // the player.
                        pbVid.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 3: {
                        // ready
                        pbVid.setVisibility(View.GONE);
                        break;
                    }
                    default: {

                        break;
                    }
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {
            }
        });
        // open the local file once to check it, then hand the data source to the media source, which opens it again
        DataSpec dataSpec = new DataSpec(uri);
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            // A failed open is only printed, and setup carries on to build the media source.
            fileDataSource.open(dataSpec);
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }
        // The factory hands back the same FileDataSource instance on every call, so that one
        // object serves each open of the file.
        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return fileDataSource;
            }
        };
        MediaSource videoSource = new ProgressiveMediaSource.Factory(factory,
                extractorsFactory).createMediaSource(MediaItem.fromUri(uri));
        playerView.setPlayer(player);
        // Preparing and then setting playWhenReady to true starts loading and plays without a user
        // tap.
        player.prepare(videoSource);
        player.setPlayWhenReady(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_online_video_play);
        ButterKnife.bind(this);
        // Any extra may be null if the launcher left it out. setText accepts null for the counts,
        // and a null download URL skips playback entirely, leaving player null.
        currentVideoId = getIntent().getStringExtra("ID");
        savedVideoId = currentVideoId;
        title = getIntent().getStringExtra("TITLE");
        savedTitle = title;
        imageUrl = getIntent().getStringExtra("IMG");
        likeCount = getIntent().getStringExtra("txtTotalLike");
        downloadUrl = getIntent().getStringExtra("download_url");
        viewCount = getIntent().getStringExtra("txtTotalView");
        searchQuery = getIntent().getStringExtra("query");
        application = (SBApp) getApplication();

        playerView = findViewById(R.id.exo_player_view);
        titleView = findViewById(R.id.txtTitle1);
        titleView.setText(savedTitle);
        titleView.setSelected(true);


        adHelper = new NativeAdLoader(OnlineVideoPlay.this, nativeAdContainer);

        appUrl = application.getYourl();
        txtTotalView.setText(viewCount);
        txtTotalLike.setText(likeCount);
        if (downloadUrl != null) {
            // play the saved copy if it exists, otherwise stream it
            String name = downloadUrl;
            // Uses the same name rule and folder as downloadAndShare, so a video saved there
            // earlier is played from disk here instead of being streamed.
            String fileName = name.substring(name.lastIndexOf('/') + 1);
            File saveDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            File destinationFile = new File(saveDir, fileName);
            if (destinationFile.exists()) {
                playLocalVideo(Uri.fromFile(destinationFile));
            } else {
                playRemoteVideo(downloadUrl);
            }
        }
    }

    /**
     * Clearing playWhenReady pauses without releasing, so the loaded media and position are kept
     * for resumePlayer; the getPlaybackState result is discarded.
     */
    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }

    }

    private void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate has rebuilt the player, so the seek applies to the new one. getLong
        // returns 0 when no position was saved, which seeks to the start.
        if (player != null) player.seekTo(savedInstanceState.getLong("position"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.printLog("===", "onResume");
        if (player != null) {
            // Also reached on the first launch, after onCreate has already started playback.
            resumePlayer();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.printLog("===", "onPause");
        // Runs on every pause, including when a share target app comes to the front, so the video
        // stops behind it.
        pausePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Frees the player's decoders and loaders; a new player is built by the next onCreate
            // if the activity is recreated.
            player.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores only the current video id, under the key currentVideoID.
        outState.putString("currentVideoID", currentVideoId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Writes the resume keys and the current player position under "position", which
        // onRestoreInstanceState reads back. getCurrentPosition requires player to be non-null
        // here.
        outState.putInt(resumeWindowKey, resumeWindow);
        outState.putLong(resumePositionKey, resumePosition);
        outState.putBoolean(playerFullscreenKey, playerFullscreen);
        outState.putLong("position", player.getCurrentPosition());
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @OnClick(R.id.lnrWhatsapp)
    public void onWhatsapp(View view) {
        // The inner if/else is a single statement, so the outer else belongs to the install check
        // and the not-installed message shows only when the package is missing.
        if (isAppInstalled("com.whatsapp"))
            if (AppUtils.isNetworkConnected()) {
                downloadAndShare(1);
            } else {
                Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
            }
        else
            Snackbar.make(dfd, "WhatsApp is not installed...", Snackbar.LENGTH_LONG).show();

    }

    @OnClick(R.id.lnrInsta)
    public void onInsta(View view) {
        // Same checks as onWhatsapp: installed first, then network, sharing with type code 2.
        if (isAppInstalled("com.instagram.android"))
            if (AppUtils.isNetworkConnected()) {
                downloadAndShare(2);
            } else {
                Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
            }
        else
            Snackbar.make(dfd, "Instagram is not installed...", Snackbar.LENGTH_LONG).show();
    }

    @OnClick(R.id.lnrFacebook)
    public void onFacebook(View view) {
        // Same checks as onWhatsapp, sharing with type code 4.
        if (isAppInstalled("com.facebook.katana"))
            if (AppUtils.isNetworkConnected()) {
                downloadAndShare(4);
            } else {
                Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
            }
        else
            Snackbar.make(dfd, "Facebook is not installed...", Snackbar.LENGTH_LONG).show();
    }

    @OnClick(R.id.lnrMore)
    public void onMoreClick(View view) {
        // There is no install check because code 8 goes through a chooser rather than a fixed
        // package.
        if (AppUtils.isNetworkConnected()) {
            downloadAndShare(8);
        } else {
            Snackbar.make(dfd, "No Internet !!", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Kept in fields by playRemoteVideo, which reassigns them on each call.
     */
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    TrackSelector trackSelector;
    BandwidthMeter bandwidthMeter;
    MediaSource mediaSource;
    Uri videoUri;
    /**
     * Cache cap of 50 × 1024 × 1024 = 52,428,800 bytes and 2 × 1024 × 1024 = 2,097,152 bytes for
     * bufferBytes, both passed to CacheDataSourceFactory; the L suffix keeps the products in long
     * arithmetic.
     */
    private long maxCacheBytes = 50L * 1024L * 1024L;
    private long bufferBytes = 2L * 1024L * 1024L;

    // play the internet video
    public void playRemoteVideo(String url) {
        // Streams the URL through a cache-backed progressive source. Unlike playLocalVideo, it
        // adds the listener after prepare and keeps the player's default load control; any
        // exception during setup is caught and only logged.
        try {
            Log.e("===", "onCreate: -------------------------------------------------------------------------step 5");

            playerView.setVisibility(View.VISIBLE);
            playerView.hideController();

            bandwidthMeter = new DefaultBandwidthMeter();
            trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());

            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();

            String videoUrl = url;
            videoUri = Uri.parse(videoUrl);

            dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
            extractorsFactory = new DefaultExtractorsFactory();
            // media source backed by the cache
            CacheDataSourceFactory factory = new CacheDataSourceFactory(this, maxCacheBytes, bufferBytes);
            // ProgressiveMediaSource handles a single media file, and the extractors factory picks
            // the container parser by sniffing the stream.
            mediaSource = new ProgressiveMediaSource.Factory(factory, extractorsFactory).createMediaSource(MediaItem.fromUri(videoUri));

            playerView.setPlayer(player);
            player.prepare(mediaSource);

            // Registered after prepare; the player reports events on the main looper, so callbacks
            // caused by that prepare arrive after this method returns.
            player.addListener(new Player.EventListener() {
                @Override
                public void onPositionDiscontinuity(int reason) {
                }

                @Override
                public void onLoadingChanged(boolean b) {
                    boolean playing = b;

                    if (playing) {
                        pbVid.setVisibility(View.VISIBLE);
                    } else {
                        pbVid.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // Same handling as the local path: hide the player and show the retry icon.
                    playerView.setVisibility(View.GONE);
                    Log.e("===", "onPlayerError: "+error.getMessage());
                    retry.setVisibility(View.VISIBLE);

                }

                @Override
                public void onSeekProcessed() {
                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int i) {
                    int state = i;
                    Log.e("PlayFragment", "Listener-onPlayerStateChanged..." + state);

                    // Same state handling as the listener in playLocalVideo.
                    switch (state) {
                        case 1: {
                            // idle
                            break;
                        }
                        case 2: {
                            // buffering
                            pbVid.bringToFront();
                            pbVid.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 3: {
                            // ready
                            pbVid.setVisibility(View.GONE);
                            break;
                        }
                        default: {

                            break;
                        }
                    }
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                }
            });
            // Playback begins once enough has buffered; until then state 2 keeps the spinner
            // visible.
            player.setPlayWhenReady(true);

        } catch (Exception e) {
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }
    }
}
