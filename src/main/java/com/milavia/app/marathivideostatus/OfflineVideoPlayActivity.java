/*
 * Shows a swipeable pager of local media files whose paths arrive in the launching intent, drawing
 * images and GIFs with Glide and playing other files in a JZ video player. The "isFromWastatus"
 * extra picks which menu action shows. Save copies the current page's file into a folder named
 * after the app on external storage and asks the media scanner to index it. Delete asks for
 * confirmation, removes the file and its MediaStore row, then finishes with a result marking the
 * deletion. Playback is released on page change and on pause, and a back press asks the
 * application object for an interstitial.
 */
package com.milavia.app.marathivideostatus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.milavia.app.marathivideostatus.adlib.NativeBannerAdLoader;
import com.milavia.app.marathivideostatus.util.SBApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OfflineVideoPlayActivity extends AppCompatActivity {

    /**
     * Filled by the generated ViewBinding during ButterKnife.bind; it becomes the host of the
     * native banner ad created in onCreate.
     */
    @BindView(R.id.banner_container)
    LinearLayout banner_container;
    private ViewPager viewPager;
    /**
     * Index of the page to open first, read from the "id" extra, 0 when the extra is absent.
     */
    int startPosition;
    MediaPagerAdapter adapter;
    /**
     * One file path per page; the "items" extra replaces it when present, otherwise it stays empty
     * and the pager has no pages.
     */
    ArrayList<String> videoPaths;
    NativeBannerAdLoader adHelper;
    /**
     * Value of the "isFromWastatus" extra: 1 hides delete, 0 hides save, and any other value
     * leaves both menu items visible.
     */
    int sourceType;
    SBApp app;

    /**
     * Removes the MediaStore Files row whose _data column equals the file's path. It tries the
     * canonical path first, then the absolute path, but only if no row matched and the two paths
     * differ (for example through a symlink). Any exception is swallowed, so a failed lookup just
     * leaves the row in place.
     */
    @SuppressLint("NewApi")
    public static void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        try {
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException unused) {
                canonicalPath = file.getAbsolutePath();
            }
            // The "external" Files URI covers every media type on shared storage, so the delete is
            // not limited to video rows.
            Uri contentUri = MediaStore.Files.getContentUri("external");
            if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
                }
            }
        } catch (Exception unused2) {
        }
    }

    private void scanMedia(String str) {
        // The completion callback is empty, so the caller gets no signal; the scan finishes some
        // time after this returns.
        MediaScannerConnection.scanFile(this, new String[]{str.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String str, Uri uri) {
            }
        });
    }


    /**
     * Builds an untitled full-screen dialog from a custom layout whose two buttons are relabelled
     * Yes and No. Both buttons dismiss the dialog, and only Yes goes on to deleteMediaFile with
     * the captured path.
     */
    public void showDeleteDialog(final String str) {
        final Dialog dialog = new Dialog(OfflineVideoPlayActivity.this, com.milavia.app.marathivideostatus.R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(com.milavia.app.marathivideostatus.R.layout.my_custom_dialog);
        Button button = (Button) dialog.findViewById(com.milavia.app.marathivideostatus.R.id.rl_rate);
        Button cancelBtn = (Button) dialog.findViewById(com.milavia.app.marathivideostatus.R.id.tv_exit);
        TextView txtDialogMsg = dialog.findViewById(com.milavia.app.marathivideostatus.R.id.txtDialogMsg);
        button.setText("Yes");
        cancelBtn.setText("No");
        txtDialogMsg.setText("Do you delete the resources ?");
        View.OnClickListener publish = new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
                deleteMediaFile(str);
            }
        };
        View.OnClickListener cancel = new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
            }
        };

        button.setOnClickListener(publish);
        cancelBtn.setOnClickListener(cancel);
        dialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Does nothing when the path no longer exists. The MediaStore row is removed only after the
     * file delete succeeds, so the index never drops a file that is still on disk. The activity
     * then finishes with result code -1 (RESULT_OK) and "isDelted" set to 1 for the launching
     * screen. A failed delete only logs, and the activity stays open.
     */
    public void deleteMediaFile(String str) {
        File file = new File(str);
        if (file.exists()) {
            if (file.delete()) {
                Log.e("-->", "file Deleted :" + str);
                deleteFromMediaStore(getContentResolver(), file);
                Intent intent=new Intent();
                intent.putExtra("isDelted",1);
                setResult(-1,intent);
                finish();
            } else {
                Log.e("-->", "file not Deleted :" + str);
            }
        }
    }

    /**
     * Copies the file at str into <external storage>/<app_name>/ under the same name, creating the
     * folder when needed. For example, "/x/abc.mp4" goes to "<external>/<app_name>/abc.mp4". A
     * file already at that target counts as saved and is not overwritten, so two sources with the
     * same file name share one slot.
     */
    public void saveToGallery(String str) {
        File file = new File(str);
        Log.e("*****************", "onCreate: -----------------------fileName" + file.getName());
        File file2 = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(com.milavia.app.marathivideostatus.R.string.app_name));
        if (!file2.exists()) {
            file2.mkdirs();
        }
        File file3 = new File(file2, file.getName());
        File file4 = new File(str);
        new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(com.milavia.app.marathivideostatus.R.string.app_name) + "/UT" + System.currentTimeMillis());
        if (!file3.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file4);
                FileOutputStream fileOutputStream = new FileOutputStream(file3);
                // A 1 KB buffer; each read reports how many bytes it filled and only that many are
                // written, so the last partial chunk is copied exactly.
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(bArr);
                    // read returns -1 at end of stream, and this branch then finishes the job:
                    // scan, toast, close both streams, and return from inside the loop.
                    if (read != -1) {
                        fileOutputStream.write(bArr, 0, read);
                    } else {
                        scanMedia(file3.getAbsolutePath());
                        Toast.makeText(this, "Saved In Gallery !", Toast.LENGTH_SHORT).show();
                        fileInputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        return;
                    }
                }
            } catch (FileNotFoundException e) {
                // A missing source or an unopenable target lands here and is only printed; no
                // toast tells the user.
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
                // a copy broken off is not saved: delete it, or it would later count as already saved
                file3.delete();
            }
        } else {
            Toast.makeText(this, "Already Saved !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The super call finishes the activity first; the interstitial request follows it.
        super.onBackPressed();
        app.showInterstitial(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.milavia.app.marathivideostatus.R.layout.activity_offline_video_play);
        // Must run before NativeBannerAdLoader is created, because it fills banner_container,
        // which the loader receives.
        ButterKnife.bind(this);
        viewPager = (ViewPager) findViewById(com.milavia.app.marathivideostatus.R.id.viewpager);
        Toolbar toolbar = (Toolbar) findViewById(com.milavia.app.marathivideostatus.R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(com.milavia.app.marathivideostatus.R.id.toolbar_title);
        app = (SBApp) getApplication();
        setSupportActionBar(toolbar);
        toolbarTitle.setText("Gallery");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        videoPaths = new ArrayList<>();

        sourceType = getIntent().getIntExtra("isFromWastatus", 0);
        if (getIntent().getStringArrayListExtra("items") != null) {
            videoPaths = getIntent().getStringArrayListExtra("items");
        }
        adHelper = new NativeBannerAdLoader(this, banner_container, 1);
        startPosition = getIntent().getIntExtra("id", 0);
        adapter = new MediaPagerAdapter(this, videoPaths);
        viewPager.setAdapter(adapter);
        // Set after setAdapter so the pager has pages to move to.
        viewPager.setCurrentItem(startPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stops the video started on the previous page as soon as another page is
                // selected.
                JZVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.milavia.app.marathivideostatus.R.menu.main2, menu);
        // The two checks are separate: sourceType 1 keeps only save, 0 keeps only delete.
        if (sourceType == 1) {
            menu.findItem(com.milavia.app.marathivideostatus.R.id.action_delete).setVisible(false);
        }
        if (sourceType == 0) {
            menu.findItem(com.milavia.app.marathivideostatus.R.id.action_settings).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both actions act on the page currently shown. Save returns true at once, while delete
        // falls through to the super call for its return value.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == com.milavia.app.marathivideostatus.R.id.action_settings) {
            saveToGallery(videoPaths.get(viewPager.getCurrentItem()));
            return true;
        }
         if (id == com.milavia.app.marathivideostatus.R.id.action_delete) {
            showDeleteDialog(videoPaths.get(viewPager.getCurrentItem()));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @OnClick(R.id.btnSave)
    public void onSave(View view) {
        saveToGallery(videoPaths.get(viewPager.getCurrentItem()));
    }

    /**
     * Each page is a freshly inflated gallery_view_pager layout, set up according to the file's
     * extension. The root view itself is the key object returned by instantiateItem, which is why
     * isViewFromObject compares identity and destroyItem removes the object directly. The
     * LinearLayout casts rely on that layout's root being a LinearLayout.
     */
    public class MediaPagerAdapter extends PagerAdapter {

        ImageView imageView;

        /**
         * Reassigned to the player of whichever page was instantiated last, not the page on
         * screen.
         */
        JZVideoPlayerStandard videoPlayer;
        ArrayList<String> items;
        LayoutInflater inflater = null;
        Context context;

        public MediaPagerAdapter(Context context, ArrayList<String> arrayList) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = arrayList;

        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of throwing.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == ((LinearLayout) obj);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view =
                    inflater.inflate(com.milavia.app.marathivideostatus.R.layout.gallery_view_pager, container, false);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // this page's own view: the listener below sets its bitmap after later pages were made
            final ImageView imageView = view.findViewById(R.id.img);
            videoPlayer = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
            // The extension comparison is case-sensitive: "a.JPG" yields "JPG", which matches
            // neither image check and takes the video branch.
            String extension = FilenameUtils.getExtension(items.get(position));
            if (extension.equals("jpg") || extension.equals("png")) {
                imageView.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(context).asBitmap().load(items.get(position)).apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The listener sets the bitmap itself and returns false, so Glide still
                        // delivers the same bitmap to the target passed to into().
                        imageView.setImageBitmap(resource);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's normal path.
                        return false;
                    }
                });
                bitmapRequestBuilder.into(imageView);
            } else {
                if (extension.equals("gif")) {
                    imageView.setVisibility(View.VISIBLE);
                    videoPlayer.setVisibility(View.GONE);
                    RequestBuilder<GifDrawable> gifRequestBuilder = Glide.with(context).asGif().load(items.get(position)).apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH)).transition(DrawableTransitionOptions.withCrossFade());
                    gifRequestBuilder.into(imageView);
                } else {
                    // Glide decodes a still frame from the video file, capped at 1080x750, to
                    // serve as the player's thumbnail until playback starts.
                    Glide.with(context).load(items.get(position))
                            .apply(new RequestOptions().override(1080, 750).format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(videoPlayer.thumbImageView);
                    videoPlayer.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    // Passes the path with mode 0 and an empty title; the player loads the file
                    // only when played.
                    videoPlayer.setUp(items.get(position), 0, "");
                }
            }

            // ViewPager expects the page to be in the container before instantiateItem returns.
            container.addView(view);

            return view;
        }

    }
}
