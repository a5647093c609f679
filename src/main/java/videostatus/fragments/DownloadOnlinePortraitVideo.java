/*
 * Downloads a video into a folder named after the app on external storage and hands it to a share
 * intent, from a bottom sheet that shows the download's progress. onCreate reads the arguments
 * that newInstance stored. onViewCreated shares at once when the file is already there; otherwise
 * downloadVideo enqueues a network call, and DownloadTask streams a successful response to disk on
 * a background thread. After writing, shareVideo has the media scanner index the file, then
 * dismisses the sheet and starts the intent from the scan callback. onDismiss cancels the pending
 * call and a running task, and the task deletes any file it stops writing partway.
 */
package videostatus.fragments;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milavia.app.marathivideostatus.R;
import com.milavia.app.marathivideostatus.api.ApiClient;
import com.milavia.app.marathivideostatus.api.VideoApi;
import com.milavia.app.marathivideostatus.util.AppUtils;
import com.milavia.app.marathivideostatus.util.SBApp;
import com.milavia.app.marathivideostatus.util.UrlConstants;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.squareup.picasso.Picasso;

import android.view.ViewAnimationUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class DownloadOnlinePortraitVideo extends BottomSheetDialogFragment {
    /**
     * Set only once a successful response arrives; onDismiss reads its status to decide whether to
     * cancel it.
     */
    DownloadTask downloadTask;
    SBApp app;
    @BindView(R.id.cardDownload)
    CardView cardDownload;

    @BindView(R.id.layoutProgress)
    RelativeLayout layoutProgress;
    @BindView(R.id.scene)
    ImageView scene;

    @BindView(R.id.txtSize)
    TextView txtSize;
    @BindView(R.id.splash_screen_progress_bar)
    ProgressBar splash_screen_progress_bar;
    @BindView(R.id.txtTotalSize)
    TextView txtTotalSize;

    /**
     * Built once per instance in the constructor; downloadVideo issues its request through it.
     */
    VideoApi apiService;
    /**
     * The request in flight, kept so onDismiss can cancel it; it stays null until downloadVideo
     * reaches the network.
     */
    private Call<ResponseBody> call;

    /**
     * What size a file to download
     */
    private double totalMbExact;

    /**
     * How much have downloaded
     */
    private double downloadedMb;
    /**
     * Address handed to the API call; read from the arguments in onCreate.
     */
    private String link;

    /**
     * Also the file name inside the app folder, so the same title always maps to the same file,
     * and a later request shares the saved copy without downloading again.
     */
    private String title;
    /**
     * Chooses the share intent: 1, 2 and 4 each pin the intent to one app package, and any other
     * value opens the system chooser.
     */
    private int shareTarget;

    /**
     * Whole mebibytes of the full size, truncated by the cast; like the two doubles above, it is
     * rewritten after every chunk.
     */
    private int totalMb;

    /**
     * The service is bound to a fixed base address here, so it exists before any lifecycle method
     * runs.
     */
    public DownloadOnlinePortraitVideo() {
        this.apiService =
                ApiClient.createService(VideoApi.class, "http://videostatus.example/webservice/");


    }

    /**
     * Stores the three values in the argument bundle under LINK, TITLE and INDEX rather than in
     * fields, so they survive re-creation of the fragment; onCreate must read them back with the
     * same keys.
     */
    public static DownloadOnlinePortraitVideo newInstance(String link, String title, int shareTarget) {
        DownloadOnlinePortraitVideo fragm = new DownloadOnlinePortraitVideo();
        Bundle args = new Bundle();
        args.putString("LINK", link);
        args.putString("TITLE", title);
        args.putInt("INDEX", shareTarget);
        fragm.setArguments(args);
        return fragm;
    }


    /**
     * Resolves the file for the current title, asks the media scanner to index it and, only once
     * the scan reports back, dismisses the sheet and starts the share intent. Does nothing when
     * the title resolves outside the folder.
     */
    private void shareVideo() {

        final File filename = fileInFolder(new File(android.os.Environment.getExternalStorageDirectory()
                + "/" + getResources().getString(R.string.app_name)),title);
        if (filename == null) {
            return;
        }

        // The share waits for the scan callback, so the file is indexed before another app is
        // handed its URI.
        MediaScannerConnection.scanFile(getActivity(), new String[] {filename.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        // dismissed while the file was scanned: there is no screen left to share from
                        if (getActivity() == null) {
                            return;
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getActivity(), "Ready to share \ud83d\ude0e" , Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Message sent along with the video, built from a string resource and the
                        // host package name lowercased with a fixed locale, so the text doesn't
                        // vary with the device language.
                        String textToSend =
                                "\n\n" + getString(R.string.save_image_created) + " App\n\n" +
                                        "Download app get awesome video status !\n\n"  +
                                        " https://play.google.com/store/apps/details?id=" + getActivity().getPackageName().toLowerCase(Locale.ENGLISH);

                        // Receiving apps get a content URI through the provider authority instead
                        // of a raw path; the string must equal the authority the app declares for
                        // its FileProvider.
                        final Uri filepathUri =
                                FileProvider.getUriForFile(getActivity(), "com.milavia.app.marathivideostatus.provider", filename);
                        // Each branch dismisses before starting the activity; if no installed app
                        // handles the intent, a toast is posted to the UI thread instead.
                        if (shareTarget == 1) {
                            try {
                                dismiss();

                                Intent whatsapp = new Intent(
                                        Intent.ACTION_SEND);
                                whatsapp.setPackage("com.whatsapp");
                                whatsapp.setType("video/*");
                                whatsapp.putExtra(Intent.EXTRA_SUBJECT,
                                        "Whatsapp Video Status");
                                whatsapp.putExtra(Intent.EXTRA_TEXT, textToSend);
                                whatsapp.putExtra(Intent.EXTRA_STREAM,
                                        filepathUri);
                                startActivity(whatsapp);
                            } catch (android.content.ActivityNotFoundException ex) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getActivity(), "WhatsApp not installed",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else if (shareTarget == 2 ) {
                            try {
                                dismiss();

                                Intent instagram = new Intent(
                                        Intent.ACTION_SEND);
                                instagram.setPackage("com.instagram.android");
                                instagram.setType("video/*");
                                instagram.putExtra(Intent.EXTRA_SUBJECT,
                                        "Whatsapp Video Status");
                                instagram.putExtra(Intent.EXTRA_TEXT, textToSend);
                                instagram.putExtra(Intent.EXTRA_STREAM,
                                        filepathUri);
                                startActivity(instagram);
                            } catch (android.content.ActivityNotFoundException ex) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getActivity(), "Instagram not installed",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else if (shareTarget == 4 ) {
                            try {
                                dismiss();

                                Intent facebook = new Intent(
                                        Intent.ACTION_SEND);
                                facebook.setPackage("com.facebook.katana");
                                facebook.setType("video/*");
                                facebook.putExtra(Intent.EXTRA_SUBJECT,
                                        "Whatsapp Video Status");
                                facebook.putExtra(Intent.EXTRA_TEXT, textToSend);
                                facebook.putExtra(Intent.EXTRA_STREAM,
                                        filepathUri);
                                startActivity(facebook);
                            } catch (android.content.ActivityNotFoundException ex) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getActivity(), "Facebook not installed",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else {
                            // With no package set, the intent goes through a chooser, so any app
                            // that accepts video can receive it.
                            try {
                                dismiss();

                                Intent share = new Intent(
                                        Intent.ACTION_SEND);
                                share.setType("video/*");
                                share.putExtra(Intent.EXTRA_SUBJECT,
                                        "Whatsapp Video Status");
                                share.putExtra(Intent.EXTRA_TEXT, textToSend);
                                share.putExtra(Intent.EXTRA_STREAM,
                                        filepathUri);
                                startActivity(Intent.createChooser(share, "Share Video Status"));
                            } catch (android.content.ActivityNotFoundException ex) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getActivity(), "Something wrong !",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }

                });

    }

    /**
     * Returns name as a file in folder only when its canonical path stays inside folder, and null
     * otherwise; callers treat null as no usable file. The trailing separator rejects a sibling
     * folder that shares the prefix. For example, with folder /sdcard/App, the name ../AppX/v.mp4
     * resolves to /sdcard/AppX/v.mp4, which doesn't start with /sdcard/App/, so the result is
     * null. A null name throws from the File constructor.
     */
    private static File fileInFolder(File folder, String name) {
        File file = new File(folder, name);
        try {
            String base = folder.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void revealCardDownload(View view) {

        // Posted so it runs after layout, when the card's edges and size are known; read any
        // earlier, they would still be zero.
        view.post(new Runnable() {

            @Override
            public void run() {
                View myView = cardDownload;
                // Example: right 800, top 100, bottom 600, width 800 and height 500 give cx 200
                // and cy 700. The radius is then hypot(max(200, 600), max(700, -200)) = hypot(600,
                // 700), about 922, which reaches the farthest corner.
                int cx = myView.getRight() / 4;
                int cy = (myView.getTop() + myView.getBottom());


                Animator reveal = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0f, (float) Math.hypot(Math.max(cx, myView.getWidth() - cx), Math.max(cy, myView.getHeight() - cy)));
                reveal.setInterpolator(new AccelerateDecelerateInterpolator());
                reveal.setDuration(500);
                reveal.start();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ms_dialogfragment_download_status, null);
        // Sets the flag on the host activity's window, not the dialog's; nothing here clears it
        // when the sheet closes.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The annotated fields stay null until this runs, so every use of them must come later in
        // the lifecycle.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on both paths, before deciding whether to download.
        revealCardDownload(view);
        // Created here so the existence check below and the later write both have a folder.
        File folderSaveGif = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!folderSaveGif.exists()) {
            folderSaveGif.mkdirs();
        }
        File fileSaveGif = fileInFolder(folderSaveGif, title);
        // A file left from an earlier run is shared without downloading; a null result falls
        // through to downloadVideo, which returns on the same null.
        if (fileSaveGif != null && fileSaveGif.exists()) {
            shareVideo();
            return;
        }

        downloadVideo(link, title, getActivity());

    }

    /**
     * Repeats the folder and existence checks so it can also be called on its own. With no network
     * nothing starts, and the sheet stays open with no message.
     */
    public void downloadVideo(String aURL, String aFileName, final Context context) {

        File folderSaveGif = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (!folderSaveGif.exists()) {
            folderSaveGif.mkdirs();
        }
        File fileSaveGif = fileInFolder(folderSaveGif, aFileName);
        if (fileSaveGif == null) {
            return;
        }
        if (fileSaveGif.exists()) {
            shareVideo();

        } else {
            if (AppUtils.isNetworkConnected()) {



                // Stored in call so onDismiss can cancel it.
                call = this.apiService.fetchUrl(aURL);

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only a 2xx response starts the write; an error status or a failed call
                        // leaves nothing written and the sheet still showing.
                        if (response.isSuccessful()) {
                            // The body is read on a background task so the thread that delivers
                            // callbacks does no stream I/O.
                            downloadTask = new DownloadTask();
                            downloadTask.execute(response);
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, hence in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
        link = getArguments().getString("LINK");
        title = getArguments().getString("TITLE");
        shareTarget = getArguments().getInt("INDEX");
        app = (SBApp) getActivity().getApplication();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Runs after onCreateView, so scene is already bound when the image is loaded into it.
        Picasso.with(getActivity())
                .load(UrlConstants.defaultImageUrl)
                .into(scene);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);


    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // a dismissed dialog starts no download: drop the request still under way
        if (call != null) {
            call.cancel();
        }

        // Only a running task is cancelled and reported; a pending or finished one is left alone.
        if (downloadTask != null) {

            if (downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                // cancel(true) also interrupts the worker thread; doInBackground notices through
                // isCancelled and deletes its partial file.
                downloadTask.cancel(true);

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "Download Cancelled ! \ud83d\ude0f ", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

    }


    /**
     * Streams the Response passed by downloadVideo to the file for title in chunks of up to 4 KiB.
     * It updates the percentage and sizes after each chunk, then shares the finished file. It
     * always returns null.
     */
    private class DownloadTask extends AsyncTask<Object, Integer, Object> {
        @Override
        protected Object doInBackground(Object... inParam) {

            Response<ResponseBody> value = (Response<ResponseBody>) inParam[0];

            byte[] fileReader = new byte[4096];

            // Byte count announced by the server; the percentage and all megabyte figures are
            // measured against it.
            long fileSize = value.body().contentLength();
            long fileSizeDownloaded = 0;

            InputStream inputStream = new BufferedInputStream(value.body().byteStream(), 8192);


            File folderSaveGif = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
            if (!folderSaveGif.exists()) {
                folderSaveGif.mkdirs();
            }
            // Resolves the target again, so a title outside the folder closes the body and nothing
            // is written.
            File fileSaveGif = fileInFolder(folderSaveGif, title);
            if (fileSaveGif == null) {
                value.body().close();
                return null;
            }


            OutputStream outputStream = null;

            try {
                // Opening the stream creates or truncates the file, so a rerun overwrites an
                // earlier partial copy.
                outputStream = new FileOutputStream(fileSaveGif);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                value.body().close();
                return null;
            }


            try {

                while (true) {


                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }
                    // Checked after each read but before its write, so the chunk just read is
                    // dropped; the partial file is deleted and the loop ends.
                    if (isCancelled()) {

                        if (fileSaveGif.exists()) {
                            boolean deleted = fileSaveGif.delete();
                            Log.e("UCropFragment", deleted ? "file Deleted :" + fileSaveGif.getPath() : "file not Deleted :" + fileSaveGif.getPath());
                        }
                        Log.e("UCropFragment", "doInBackground: Download Canclled And Break From Loop");
                        break;
                    }

                    fileSizeDownloaded += read;

                    // Example: a fileSize of 10485760 bytes with 5242880 bytes read gives progress
                    // 50, downloadedMb 5.0, totalMbExact 10.0 and totalMb 10.
                    totalMb = (int) (fileSize / Math.pow(1024, 2));

                    // Multiplying by 100.0 makes the arithmetic floating point, so the product
                    // can't overflow a long before the division.
                    final int progress = (int) (fileSizeDownloaded * 100.0 / fileSize);

                    downloadedMb = fileSizeDownloaded / Math.pow(1024, 2);
                    totalMbExact = fileSize / Math.pow(1024, 2);
                    // Views may only be touched on the UI thread, so each update is posted there;
                    // the bar becomes visible with the first chunk.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            txtSize.setText(String.valueOf(progress) + " %");
                            splash_screen_progress_bar.setVisibility(View.VISIBLE);
                            splash_screen_progress_bar.setProgress(progress);
                        }
                    });


                    // Reached only after the cancellation check has passed.
                    outputStream.write(fileReader, 0, read);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // a download broken off is no video: delete it, so that it is neither shared nor taken for saved
                fileSaveGif.delete();
            }

            // Reached after a normal end, a cancellation or a caught I/O error, so the streams are
            // closed on every path that got this far.
            try {
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                // a cancelled download has been deleted, so there is nothing to share
                if (!isCancelled() && fileSaveGif.exists()) {
                    shareVideo();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        protected void publishUpdate(Integer... integers) {
            super.onProgressUpdate(integers);
            publishProgress(integers[0]);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            publishUpdate(values);
        }

    }


}
