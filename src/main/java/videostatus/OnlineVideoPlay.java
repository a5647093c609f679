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

import androidx.appcompat.app.e;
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
import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.ag;
import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.g.f;
import com.google.android.exoplayer2.g.n;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.i.g;
import com.google.android.exoplayer2.i.h;
import com.google.android.exoplayer2.j.d_2;
import com.google.android.exoplayer2.j.j;
import com.google.android.exoplayer2.j.l;
import com.google.android.exoplayer2.j.p;
import com.google.android.exoplayer2.j.q;
import com.google.android.exoplayer2.j_2;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.w;
import com.google.android.exoplayer2.y;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import videostatus.fragments.DownloadOnlinePortraitVideo;

public class OnlineVideoPlay extends e {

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
    SBApp application;

    NativeAdLoader adHelper;
    @BindView(R.id.native_ad_container)
    NativeAdLayout nativeAdContainer;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        application.showInterstitial(1);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private int resumeWindow;
    private long resumePosition;
    af player;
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

    private void shareVideo(int type, File videoFile) {
        Uri videoURI = FileProvider.a(this, "com.milavia.app.marathivideostatus" + ".provider", videoFile);
        String shareId = "\n\n" + getString(R.string.save_image_created) + " App\n\nDownload app get awesome video status !\n\n " +
                "https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase(Locale.ENGLISH);
        if (type == 1) {
            try {
                Intent shareIntent = new Intent("android.intent.action.SEND");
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
        if (player != null && player.d()) {
            player.a(false);
        }
        String name = downloadUrl;
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        File saveDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        File destinationFile = new File(saveDir, fileName);
        if (destinationFile.exists()) {
            shareVideo(type, destinationFile);
        } else {
            downloadDialog = DownloadOnlinePortraitVideo.newInstance(downloadUrl, fileName, type);
            downloadDialog.b(true);
            downloadDialog.a(k(), "showSpeed");
        }
    }


    private void playLocalVideo(Uri uri) {
        playerView.setVisibility(View.VISIBLE);
        playerView.a();
        com.google.android.exoplayer2.i.c_2 trackSelector = new com.google.android.exoplayer2.i.c_2();
        com.google.android.exoplayer2.d.c_2 extractorsFactory = new com.google.android.exoplayer2.d.c_2();
        player = j_2.a(this, trackSelector, new e_2());
        player.a(new y.b_2() {
            @Override
            public void a(int i) {
            }

            @Override
            public void a(boolean b) {
                boolean playing = b;

                if (playing) {
                    pbVid.setVisibility(View.VISIBLE);
                } else {
                    pbVid.setVisibility(View.GONE);
                }
            }

            @Override
            public void a(h_2 error) {
                playerView.setVisibility(View.GONE);
                Log.e("===", "onPlayerError: "+error.getMessage());
                retry.setVisibility(View.VISIBLE);

            }

            @Override
            public void g_() {
            }

            @Override
            public void a(ag timeline, Object o, int i) {
            }

            @Override
            public void a(n trackGroups, g trackSelections) {
            }

            @Override
            public void b(int i) {
            }

            @Override
            public void b(boolean b) {
            }

            @Override
            public void a(boolean playWhenReady, int loadState) {
                int state = loadState;
                Log.e("PlayFragment", "Listener-onPlayerStateChanged..." + state);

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
            public void a(w parameters) {
            }
        });
        // open the local file and hand the opened data source to the media source
        j dataSpec = new j(uri);
        final q fileDataSource = new q();
        try {
            fileDataSource.a(dataSpec);
        } catch (q.a_2 e) {
            e.printStackTrace();
        }
        com.google.android.exoplayer2.j.h.a_2 factory = new com.google.android.exoplayer2.j.h.a_2() {
            @Override
            public com.google.android.exoplayer2.j.h a() {
                return fileDataSource;
            }
        };
        com.google.android.exoplayer2.g.d_2 audioSource = new com.google.android.exoplayer2.g.d_2(fileDataSource.a(), factory,
                extractorsFactory, null, null);
        playerView.setPlayer(player);
        player.a(audioSource);
        player.a(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_online_video_play);
        ButterKnife.a(this);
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

    private void pausePlayer() {
        if (player != null) {
            player.a(false);
            player.c();
        }

    }

    private void resumePlayer() {
        if (player != null) {
            player.a(true);
            player.c();
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (player != null) player.a(savedInstanceState.getLong("position"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.printLog("===", "onResume");
        if (player != null) {
            resumePlayer();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.printLog("===", "onPause");
        pausePlayer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentVideoID", currentVideoId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putInt(resumeWindowKey, resumeWindow);
        outState.putLong(resumePositionKey, resumePosition);
        outState.putBoolean(playerFullscreenKey, playerFullscreen);
        outState.putLong("position", player.p());
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @OnClick(R.id.lnrWhatsapp)
    public void onWhatsapp(View view) {
        if (isAppInstalled("com.whatsapp"))
            if (AppUtils.isNetworkConnected()) {
                downloadAndShare(1);
            } else {
                Snackbar.a(dfd, "No Internet !!", 0).d();
            }
        else
            Snackbar.a(dfd, "WhatsApp is not installed...", 0).d();

    }

    @OnClick(R.id.lnrInsta)
    public void onInsta(View view) {
        if (isAppInstalled("com.instagram.android"))
            if (AppUtils.isNetworkConnected()) {
                downloadAndShare(3);
            } else {
                Snackbar.a(dfd, "No Internet !!", 0).d();
            }
        else
            Snackbar.a(dfd, "Instagram is not installed...", 0).d();
    }

    @OnClick(R.id.lnrFacebook)
    public void onFacebook(View view) {
        if (isAppInstalled("com.facebook.katana"))
            if (AppUtils.isNetworkConnected()) {
                downloadAndShare(4);
            } else {
                Snackbar.a(dfd, "No Internet !!", 0).d();
            }
        else
            Snackbar.a(dfd, "Facebook is not installed...", 0).d();
    }

    @OnClick(R.id.lnrMore)
    public void onMoreClick(View view) {
        if (AppUtils.isNetworkConnected()) {
            downloadAndShare(8);
        } else {
            Snackbar.a(dfd, "No Internet !!", 0).d();
        }
    }

    p dataSourceFactory;
    com.google.android.exoplayer2.d.h extractorsFactory;
    h trackSelectionFactory;
    d_2 bandwidthMeter;
    f mediaSource;
    Uri videoUri;
    private long maxCacheBytes = 50L * 1024L * 1024L;
    private long bufferBytes = 2L * 1024L * 1024L;

    // play the internet video
    public void playRemoteVideo(String url) {
        try {
            Log.e("===", "onCreate: -------------------------------------------------------------------------step 5");

            playerView.setVisibility(View.VISIBLE);
            playerView.a();

            bandwidthMeter = new l();
            trackSelectionFactory = new com.google.android.exoplayer2.i.c_2(new com.google.android.exoplayer2.i.a_2.a_3(bandwidthMeter));

            player = j_2.a(this, trackSelectionFactory);

            String videoUrl = url;
            videoUri = Uri.parse(videoUrl);

            dataSourceFactory = new p("exoplayer_video");
            extractorsFactory = new com.google.android.exoplayer2.d.c_2();
            // media source backed by the cache
            CacheDataSourceFactory factory = new CacheDataSourceFactory(this, maxCacheBytes, bufferBytes);
            mediaSource = new com.google.android.exoplayer2.g.d_2(videoUri, factory, extractorsFactory, null, null);

            com.google.android.exoplayer2.g.d_2 audioSource = new com.google.android.exoplayer2.g.d_2.c_2(new p("exoplayer_video")).a(videoUri);
            playerView.setPlayer(player);
            player.a(audioSource);

            player.a(new y.b_2() {
                @Override
                public void a(int i) {
                }

                @Override
                public void a(boolean b) {
                    boolean playing = b;

                    if (playing) {
                        pbVid.setVisibility(View.VISIBLE);
                    } else {
                        pbVid.setVisibility(View.GONE);
                    }
                }

                @Override
                public void a(h_2 error) {
                    playerView.setVisibility(View.GONE);
                    Log.e("===", "onPlayerError: "+error.getMessage());
                    retry.setVisibility(View.VISIBLE);

                }

                @Override
                public void g_() {
                }

                @Override
                public void a(ag timeline, Object o, int i) {
                }

                @Override
                public void a(n trackGroups, g trackSelections) {
                }

                @Override
                public void b(int i) {
                }

                @Override
                public void b(boolean b) {
                }

                @Override
                public void a(boolean playWhenReady, int i) {
                    int state = i;
                    Log.e("PlayFragment", "Listener-onPlayerStateChanged..." + state);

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
                public void a(w parameters) {
                }
            });
            player.a(true);

        } catch (Exception e) {
            Log.e("MainAcvtivity", " exoplayer error " + e.toString());
        }
    }
}
