/*
 * Shows the .mp4 videos saved in Movies/CropVideo as a thumbnail grid, opens a tapped one in
 * ShareActivity, and deletes one on request. onCreate sets up the banner and starts
 * LoadVideosTask, which scans the folder off the UI thread into videoUris and then installs a
 * fresh VideoAdapter. A long-press, or the delete icon before Android 11, confirms in an app
 * dialog and removes the file directly. From Android 11 the delete icon asks MediaStore instead,
 * and the answer comes back through onActivityResult. Each successful delete clears videoUris and
 * starts a new LoadVideosTask, so the grid is rebuilt from a fresh scan.
 */
package com.quanerix.cropvideotrim.ui;

import app.core.AppUtils;
import app.core.InterstitialAdManager;
import app.core.MediaHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quanerix.cropvideotrim.R;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;


/**
 * Lists the .mp4 files (in any letter case) in Movies/CropVideo, newest first; long-press or the
 * delete icon removes one.
 */
public class FolderActivity extends Activity {
    /**
     * Filled by FolderActivity_ViewBinding in onCreate and null until then.
     */
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    ImageView backButton;
    GridView gridView;
    LinearLayout parentLayout;
    /**
     * Matching ignores case, so a name such as "clip.Mp4" is listed too.
     */
    String[] extensions = {".mp4", ".MP4"};
    private ProgressBar progressBar = null;
    VideoAdapter adapter;
    private LoadVideosTask loadTask;
    private ArrayList videoUris;
    /**
     * Set by VideoAdapter's constructor; used to inflate cells and to build the delete dialog.
     */
    Context context;

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_actibity);

        // Must run after setContentView, since it looks up adContainerView in the inflated layout,
        // and before the banner is added to that container below.
        new FolderActivity_ViewBinding(this, getWindow().getDecorView());

        gridView = findViewById(R.id.gridView1);
        parentLayout = findViewById(R.id.parent);

        adView = new AdView (this);
        adView.setAdUnitId(getString(R.string.adUnitId));
        adContainerView.addView (adView);
        AppUtils.getInstance().loadAd(this, adView);
        // The container is hidden when offline or when the user has an active subscription.
        updateAdVisibility(true);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(v -> finish());

        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        loadTask = new LoadVideosTask();
        loadTask.execute(new String[]{""});

        interstitialManager = InterstitialAdManager.getInstance(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position,
                                    long id) {

            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {

                // A long-press confirms with the app's own dialog on every Android version, unlike
                // the delete icon.
                showDeleteDialog(view.getContext(), getString(R.string.doYouWantToDelete), position);
                return true;
            }
        });
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The listener sits on each cell's layout_item, so its parent is the grid cell; if the
            // grid can't place it, position is -1 and the get below throws into the catch, which
            // shows the error toast.
            int position = gridView.getPositionForView((View) v.getParent());

            try {
                Intent i = new Intent(FolderActivity.this, ShareActivity.class);
                i.putExtra("imagePath", ((Uri) videoUris.get(position)).getPath());
                i.putExtra("mediaType", "video");
                startActivity(i);

                showInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(FolderActivity.this, getResources().getString(R.string.txtError), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Runs loadVideos off the UI thread, then swaps a new VideoAdapter into the grid; each reload
     * needs a new instance because an AsyncTask executes only once.
     */
    public class LoadVideosTask extends AsyncTask {

        protected String scanVideos(String... strings) {

            try {
                // If scanning fails, videoUris keeps its previous value, which after a delete is
                // the just-cleared list, so the grid comes up empty.
                videoUris = loadVideos();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is always "yes", and updateGrid does not look at it.
            return "yes";
        }

        protected void updateGrid(String result) {
            try {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);

                // The adapter keeps this same list object, so a later clear() on videoUris empties
                // the adapter's items too.
                adapter = new VideoAdapter(FolderActivity.this, videoUris);
                gridView.setAdapter(adapter);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // A delete may have just emptied the list the grid shows; the grid must know at once.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute received a String[], which arrives here as the params array itself, so the
            // cast holds.
            return scanVideos((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            updateGrid((String) result);
        }
    }

    /**
     * Tries File.delete, then a delete on the canonical path, then Context.deleteFile with the
     * bare name, which looks in the app's private files directory; the value returned is that of
     * the last attempt made.
     */
    private boolean deleteVideo(Uri uri) {

        boolean wasDeleted = false;
        try {

            File file = new File(uri.getPath());
            wasDeleted = file.delete();

            if (file.exists()) {
                try {
                    wasDeleted = file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    wasDeleted = getApplicationContext().deleteFile(file.getName());
                }
            }

            // Asks the media scanner to rescan the path so that MediaStore can update its entry
            // for the removed file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            // After this toast the method returns whatever wasDeleted held when the exception was
            // thrown.
            Toast.makeText(this, getResources().getString(R.string.txtError), Toast.LENGTH_SHORT).show();
        }

        return wasDeleted;
    }

    /**
     * Collects matching files with their modification times in a map keyed by file Uri, sorts the
     * keys by time and returns them newest first; a missing folder or an empty listing gives an
     * empty list.
     */
    private ArrayList loadVideos() {

        ArrayList uris = new ArrayList();

        HashMap<Uri, Long> modifiedTimes = new HashMap<Uri, Long>();

        File dir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MOVIES
                ),
                "/CropVideo"
        );
        if (dir.isDirectory()) {
            File[] listFiles = dir.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    if (!file.isDirectory()) {
                        // Both entries lower-case to ".mp4", so a matching file is put twice under
                        // the same key, which leaves one entry.
                        for (int i = 0; i < this.extensions.length; i++) {
                            if (file.getName().toLowerCase(Locale.ROOT).endsWith(extensions[i].toLowerCase(Locale.ROOT))) {
                                // Keyed by the file, valued by its modification time, so files
                                // with the same time each keep an entry.
                                modifiedTimes.put(Uri.fromFile(file), file.lastModified());
                            }
                        }
                    }
                }
            }
        }

        String moviesPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES).toString();

        // This is the same Movies/CropVideo path, built from a string; because keys are file Uris,
        // a file seen in both scans is kept once.
        File dir2 = new File(moviesPath + "/CropVideo");
        if (dir2.isDirectory()) {
            File[] listFiles = dir2.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    if (!file.isDirectory()) {
                        for (int i = 0; i < this.extensions.length; i++) {
                            if (file.getName().toLowerCase(Locale.ROOT).endsWith(extensions[i].toLowerCase(Locale.ROOT))) {
                                modifiedTimes.put(Uri.fromFile(file), file.lastModified());
                            }
                        }
                    }
                }
            }

        }


        List keys = new ArrayList(modifiedTimes.keySet());

        // Sorts ascending by time; for example, times 100, 300 and 200 sort to 100, 200, 300, and
        // the loop below adds them as 300, 200, 100.
        Collections.sort(keys, (a, b) -> Long.compare(modifiedTimes.get(a), modifiedTimes.get(b)));

        // Newest files first
        for (int i = keys.size() - 1; i >= 0; i--)
            uris.add(keys.get(i));

        return uris;
    }

    // Finds the MediaStore URI of a video file, inserting an entry if none exists
    public static Uri getMediaStoreUri(Context context,
                                       File file) {
        String filePath = file.getAbsolutePath();
        Uri collectionUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        // Looks the file up by its DATA column, its absolute path; try-with-resources closes the
        // cursor, and a null cursor falls through to the file.exists() branch.
        try (Cursor cursor = resolver.query(collectionUri,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=? ",
                new String[]{filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(Uri.parse("content://media/external/video/media"), "" + id);
            } else if (file.exists()) {
                // There is no row yet but the file is on disk, so inserting a row holding only its
                // path gives it a MediaStore Uri.
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // Neither a row nor a file exists; requestDelete treats null as already deleted.
                return null;
            }
        }
    }

    // Asks the user to confirm deletion through MediaStore; the result arrives in onActivityResult
    private void requestDelete(int position) {
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        List<Uri> list = new ArrayList<>();

        Uri videoUri = getMediaStoreUri(this, new File(((Uri) videoUris.get(position)).getPath()));
        if (videoUri == null) {
            // The file is already gone; the reload drops its cell.
            videoUris.clear();
            loadTask = new LoadVideosTask();
            loadTask.execute(new String[]{""});
            return;
        }
        list.add(videoUri);

        PendingIntent pendingIntent = null;
        // The delete icon calls this method only on Android 11 (R) and later, where
        // createDeleteRequest exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            pendingIntent = MediaStore.createDeleteRequest(contentResolver, list);
        }

        try {
            // The system shows its own confirmation, and 111 is the request code that
            // onActivityResult checks.
            startIntentSenderForResult(pendingIntent.getIntentSender(), 111,
                    null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    public void showDeleteDialog(Context context, String msg, final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The list reloads only when deleteVideo reports success; otherwise the grid stays
                // as it was.
                if (deleteVideo((Uri) videoUris.get(position))) {
                    videoUris.clear();
                    loadTask = new LoadVideosTask();
                    loadTask.execute(new String[]{""});
                }
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        dialog.setMessage(msg);
        dialog.show();
    }

    /**
     * getItem and getItemId both return the position, and getView reads videoUris directly rather
     * than items.
     */
    public class VideoAdapter extends BaseAdapter {

        ArrayList items;
        BitmapFactory.Options options;

        public VideoAdapter(Context context, ArrayList items) {

            this.items = items;
            // Writes the activity's context field, which the cells and the delete dialog use.
            FolderActivity.this.context = context;
            options = new BitmapFactory.Options();
            options.inSampleSize = 5;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled cells are reused, and a new one is inflated only when none is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.inflate, parent, false);
            }

            ImageView imgSlide = convertView.findViewById(R.id.slide);

            // Loads a frame from the file Uri string; with DiskCacheStrategy.NONE nothing is
            // written to Glide's disk cache, and crop_free is shown until loading finishes.
            Glide.with(FolderActivity.this)
                    .load(videoUris.get(position).toString())
                    .apply(new RequestOptions()
                            .override(-1, -1)
                            .centerCrop()
                            .placeholder(R.drawable.crop_free)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imgSlide);

            RelativeLayout layout = convertView.findViewById(R.id.layout_item);
            ImageView imgDelete = convertView.findViewById(R.id.delete);

            // The shared listener works out the position from the clicked view, so recycled cells
            // carry no per-position state for it.
            layout.setOnClickListener(itemClickListener);

            // A new listener is set on every bind so that it captures this cell's current
            // position.
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From Android 11 deletion goes through MediaStore's confirmation; older
                    // versions use the app dialog and delete the file directly.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        requestDelete(position);
                    } else {
                        showDeleteDialog(FolderActivity.this.context, getString(R.string.doYouWantToDelete), position);
                    }
                }
            });

            return convertView;
        }
    }

    InterstitialAdManager interstitialManager;
    /**
     * Returns false for subscribers or when no manager exists; true only means showAd was called.
     */
    public boolean showInterstitial() {
        if (MediaHelper.hasActiveSubscription(this)) {
            return false;
        } else if (interstitialManager != null) {
            interstitialManager.showAd();

            return true;
        } else {
            return false;
        }
    }

    /**
     * The banner is visible only when show is true, the network is available and there is no
     * active subscription; otherwise it is GONE.
     */
    public void updateAdVisibility(boolean show) {
        adContainerView.
                setVisibility(
                        (show && AppUtils.getInstance().isNetworkAvailable(this) && !MediaHelper.hasActiveSubscription(this)) ? View.VISIBLE : View.GONE
                );
    }

    @Override
    protected void onDestroy() {
        // The banner's AdView is released with the screen.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 matches the request from requestDelete, and RESULT_OK means the user approved, so
        // the folder is rescanned; a cancel leaves the grid unchanged.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            videoUris.clear();
            loadTask = new LoadVideosTask();
            loadTask.execute(new String[]{""});
        }
    }
}
