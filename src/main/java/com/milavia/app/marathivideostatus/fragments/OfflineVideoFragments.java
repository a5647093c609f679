/*
 * Lists the image and video files kept in a folder named after the app at the root of external
 * storage. onCreateView binds the views, registers an empty listener with the hosting activity,
 * sets up the list and calls loadVideos once. loadVideos fills videoPaths and either puts an
 * OfflineVideoAdapter, wrapped in a native-ad adapter, on the RecyclerView, or shows the
 * empty-state panel with a placeholder image and message.
 */
package com.milavia.app.marathivideostatus.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milavia.app.marathivideostatus.R;
import com.milavia.app.marathivideostatus.SavedAndLikedVideoActivity;
import com.milavia.app.marathivideostatus.adapter.NativeAdAdapter;
import com.milavia.app.marathivideostatus.adapter.OfflineVideoAdapter;
import com.milavia.app.marathivideostatus.util.Constants;
import com.milavia.app.marathivideostatus.util.SBApp;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class OfflineVideoFragments extends Fragment {

    @BindView(R.id.rvListing)
    RecyclerView rvListing;
    @BindView(R.id.noVideoFoundLayout)
    RelativeLayout noVideoFoundLayout;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.noFrameAvailable)
    ConstraintLayout noFrameAvailable;
    private LinearLayoutManager layoutManager;
    ArrayList<String> videoPaths;
    OfflineVideoAdapter adapter;
    SBApp app;
    @BindView(R.id.txtMsg)
    TextView txtMsg;
    @BindView(R.id.imageView)
    ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_offline_video, container, false);
        // Views must be bound before loadVideos uses them. The listener registration that follows
        // casts the host, so this fragment works only inside SavedAndLikedVideoActivity and throws
        // ClassCastException anywhere else.
        ButterKnife.bind(this, view);
        ((SavedAndLikedVideoActivity) getActivity()).setListener(new SavedAndLikedVideoActivity.FragmentListener() {
        });
        // Requires the process Application to be an SBApp; app later supplies the native ads
        // manager for the ad wrapper.
        app = (SBApp) getActivity().getApplication();
        layoutManager = new LinearLayoutManager(getActivity());
        rvListing.setItemViewCacheSize(30);
        rvListing.setLayoutManager(layoutManager);
        // loadVideos appends to this list without clearing it, so each call adds the folder's
        // files again.
        videoPaths = new ArrayList<>();
        loadVideos();
        return view;
    }

    public void loadVideos() {
        // The path is the external storage root plus the app_name string: a root of
        // /storage/emulated/0 and a name X give /storage/emulated/0/X.
        String path = Environment.getExternalStorageDirectory().toString() + "/" + getActivity().getResources().getString(R.string.app_name);
        // Collect the saved images and videos from the app's folder
        File dir = new File(path);
        if (dir.exists()) {
            // listFiles returns null when the path is not a readable directory, hence the check.
            // Only direct children are scanned; subfolders are not entered.
            File list[] = dir.listFiles();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    // The extension match is exact and case-sensitive: clip.mp4 is kept, but
                    // clip.MP4 or clip.jpeg is not.
                    String extention = FilenameUtils.getExtension(list[i].getAbsolutePath());
                    if (extention.equals("jpg") || extention.equals("mp4") || extention.equals("png") || extention.equals("gif")) {
                        videoPaths.add(list[i].getAbsolutePath());
                    }
                }
            }
            // A folder that exists but holds no matching file ends in the same empty state as a
            // missing folder.
            if (videoPaths.size() > 0) {
                noFrameAvailable.setVisibility(View.GONE);
                adapter = new OfflineVideoAdapter(getActivity(), videoPaths, app,0);
                // The RecyclerView receives the wrapper built around OfflineVideoAdapter, and
                // createNativeAdsManager starts a new native ad load each time it is called.
                NativeAdAdapter adAdapter = NativeAdAdapter.NativeAdAdapterBuilder.create(getActivity(), Constants.facebookNativeId, adapter,app.createNativeAdsManager(),app).setRefreshAds(false).build();
                rvListing.setAdapter(adAdapter);
            } else {
                noFrameAvailable.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_shayari_no);
                txtMsg.setText(getResources().getString(R.string.no_picture_found));
            }
        } else {
            noFrameAvailable.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_shayari_no);
            txtMsg.setText(getResources().getString(R.string.no_picture_found));
        }

    }

}
