/*
 * Shows a horizontal album strip above a four-column video grid and opens the editor, crop or trim
 * screen for the tapped video. onViewCreated installs an empty video adapter through newSelection,
 * then loadGallery fills the strip and loads the "Recent" videos. Choosing an album clears the
 * tapped video and reloads the grid. A video tap only records its URI string; Edit, Crop and Trim
 * turn it into a file path when pressed. Crop (303) and trim (302) results, and results of
 * requests 201 and 204, come back through onActivityResult and open the editor with the resulting
 * path.
 */
package com.quanerix.cropvideotrim.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanerix.cropvideotrim.R;

import app.core.AppUtils;
import app.core.MediaHelper;
import app.crop.BucketClickListener;
import app.crop.VideoClickListener;
import base.NavigationActivity;
import ui.adapter.BucketFolderAdapter;
import ui.adapter.VideoFolderAdapter;

/**
 * The home gallery: albums ("Recent" first) above the videos of the chosen album. Edit, Crop and
 * Trim act on the tapped video; crop and trim results, and a video picked in another app, open
 * the editor.
 */
public class HomeFrag extends Fragment implements View.OnClickListener {
    private RecyclerView rvBuckets;
    private RecyclerView rvVideos;
    private VideoFolderAdapter videoAdapter;
    private String bucketId = "";
    private int bucketPosition = 0;
    private String selectedVideo;

    /**
     * The host must be a NavigationActivity, or the casts throw ClassCastException. The action bar
     * is hidden, the drawer unlocked and the menu hidden before the layout is inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((NavigationActivity) getActivity()).getSupportActionBar().hide();
        ((NavigationActivity) getActivity()).setDrawerLocked(false);
        ((NavigationActivity) getActivity()).setMenuVisible(false);
        return inflater.inflate(R.layout.frag_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvBuckets = view.findViewById(R.id.rvBuckets);
        rvVideos = view.findViewById(R.id.rvVideos);
        rvBuckets.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvVideos.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // This must run before loadGallery, because loadVideos calls videoAdapter.setVideos and
        // would fail on a null adapter.
        newSelection();
        view.findViewById(R.id.homeMenu).setOnClickListener(this);
        view.findViewById(R.id.homePick).setOnClickListener(this);
        view.findViewById(R.id.homeEdit).setOnClickListener(this);
        view.findViewById(R.id.homeCrop).setOnClickListener(this);
        view.findViewById(R.id.homeTrim).setOnClickListener(this);
        loadGallery();
    }

    /** Lists the albums again, "Recent" chosen, and its videos. */
    public void loadGallery() {
        // A new album adapter is built on every call. Its click listener stores the album's id and
        // position, then replaces the video adapter, so a video tapped in the previous album can't
        // stay selected.
        BucketFolderAdapter bucketAdapter = new BucketFolderAdapter(MediaHelper.getInstance().loadAlbums(getActivity()), getActivity(), new BucketClickListener() {
            @Override
            public void onBucketClicked(String id, String name, int position) {
                bucketId = id;
                bucketPosition = position;
                newSelection();
                loadVideos();
            }
        });
        // Going back to position 0 means loadVideos lists every video, whatever bucketId holds.
        bucketId = "";
        bucketPosition = 0;
        rvBuckets.setAdapter(bucketAdapter);
        loadVideos();
    }

    /** A new video list with no video chosen: what Edit, Crop and Trim act on is what is highlighted. */
    private void newSelection() {
        selectedVideo = null;
        videoAdapter = new VideoFolderAdapter(null, getActivity(), new VideoClickListener() {
            @Override
            public void onVideoClicked(String path) {
                selectedVideo = path;
            }
        });
        rvVideos.setAdapter(videoAdapter);
    }

    private void loadVideos() {
        // Position 0 is the "Recent" entry and lists all videos. Any other position lists only the
        // videos whose bucket matches bucketId.
        if (bucketPosition == 0)
            videoAdapter.setVideos(MediaHelper.loadAllVideos(getActivity(), null, null));
        else
            videoAdapter.setVideos(MediaHelper.loadVideosInBucket(getActivity(), null, bucketId));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.homeMenu) {
            ((NavigationActivity) getActivity()).openDrawer();
            return;
        } else if (id == R.id.homePick) {
            AppUtils.getInstance().pickVideo(getActivity());
            return;
        }
        // The URI string is wrapped as an Intent's data so the same resolver used for returned
        // results can map it to a path. No selection and an unresolvable URI both lead to the
        // toast below.
        String path = selectedVideo == null ? null
                : MediaHelper.getInstance().getVideoPathFromIntent(getActivity(), new Intent().setData(Uri.parse(selectedVideo)));
        if (path == null) {
            Toast.makeText(getActivity(), R.string.select_video_first, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.homeEdit) {
            openEditor(path);
        } else if (id == R.id.homeCrop) {
            // The extra keys differ by screen: crop reads "pathVid", while trim reads "url" plus a
            // deleteVideo flag set to false.
            Intent intent = new Intent(getActivity(), SubActivity.class).setAction(CropVideoFrag.class.getName());
            intent.putExtra("pathVid", path);
            startActivityForResult(intent, 303);
        } else if (id == R.id.homeTrim) {
            Intent intent = new Intent(getActivity(), SubActivity.class).setAction(VideoTrimFrag.class.getName());
            intent.putExtra("url", path);
            intent.putExtra("deleteVideo", false);
            startActivityForResult(intent, 302);
        }
    }

    private void openEditor(String path) {
        Intent intent = new Intent(getActivity(), SubActivity.class).setAction(MainFrag.class.getName());
        intent.putExtras(MainFrag.createArgsBundle(path, null));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one with no intent, is dropped silently with no toast.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        String path = null;
        if (requestCode == 303) {
            path = data.getStringExtra("path");
        } else if (requestCode == 302 && data.getData() != null) {
            path = data.getData().getPath();
        } else if (requestCode == 201 || requestCode == 204) {
            path = MediaHelper.getInstance().getVideoPathFromIntent(getActivity(), data);
        }
        // An OK result that yields no path shows the problem toast. This includes a request code
        // not handled above.
        if (path != null) openEditor(path);
        else Toast.makeText(getActivity(), R.string.txt_problem, Toast.LENGTH_SHORT).show();
    }
}
