/*
 * Lists the MP4 files saved under the public Movies/CropVideo folder in a grid, newest first, and
 * lets the user share or delete each one. A VideoLoadTask scans the folder on a worker thread into
 * mediaUris, then showResults on the UI thread binds a new VideoGridAdapter, or shows subLayout
 * when the scan found nothing. The one mediaUris list is read by the adapter, the share listener
 * and deleteItem, all by grid position. deleteItem chooses a MediaStore request, a resolver delete
 * or a dialog by API level, and a successful delete clears the list and reloads. onViewCreated
 * registers the launcher deleteItem relies on, and onResume reloads whenever the fragment resumes.
 */
package app.audio;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.core.MediaHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quanerix.cropvideotrim.R;
import com.quanerix.cropvideotrim.ui.ShareActivity;

import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SavedVideosFragment extends Fragment {

    /**
     * Newest-first Uris written by each load on the worker thread. The current adapter holds this
     * same list object, so clearing it empties the grid's data too.
     */
    private ArrayList mediaUris;
    /**
     * Suffix matching ignores case, so a name ending in ".Mp4" is listed too.
     */
    String[] extensions = new String[]{".mp4", ".mP4", ".MP4"};
    GridView gridView;
    RelativeLayout mainLayout, subLayout;
    LinearLayout parentLayout;
    VideoGridAdapter adapter;
    InterstitialAdManager adHelper;
    /**
     * Replaced on each reload because one AsyncTask instance can execute only once.
     */
    private VideoLoadTask loadTask;
    /**
     * Null until onCreateView sets it, hence the null checks in the task.
     */
    private ProgressBar progressBar = null;

    /**
     * Attached to every cell's item layout. It resolves the clicked view's parent to a grid
     * position, starts ShareActivity with the file path and mediaType "video", then calls showAd.
     * An unresolved position makes mediaUris.get throw, and that or any other failure is reported
     * by toast.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int pos = gridView.getPositionForView((View) v.getParent());
            try {
                Intent videoShare = new Intent(getActivity(), ShareActivity.class);
                videoShare.putExtra("imagePath", ((Uri) mediaUris.get(pos)).getPath());
                videoShare.putExtra("mediaType", "video"); // Add media type
                startActivity(videoShare);
                adHelper.showAd(getActivity());
            } catch (Exception e) {
                Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * A field so the card listeners created later in deleteItem can dismiss it.
     */
    AlertDialog dialog = null;
    /**
     * Assigned in onViewCreated and used by both the Android 11+ and Android 10 delete flows; its
     * callback reloads on RESULT_OK.
     */
    ActivityResultLauncher<IntentSenderRequest> deleteRequestLauncher;

    public void navigateBack() {
        getActivity().supportFinishAfterTransition();
    }

    /**
     * pos must index mediaUris as it was when the tapped cell was bound.
     */
    public void deleteItem(final int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+: the user confirms the deletion through a MediaStore request
            ContentResolver resolver = getActivity().getContentResolver();
            // getMediaUri may insert a MediaStore row when the file has none yet.
            Uri videoUri = getMediaUri(getActivity(), new File(((Uri) mediaUris.get(pos)).getPath()));
            if (videoUri == null) {
                // The file is already gone; the reload drops its cell.
                mediaUris.clear();
                loadTask = new VideoLoadTask();
                loadTask.execute("");
                return;
            }
            List<Uri> uris = new ArrayList<>();
            uris.add(videoUri);

            // The system asks the user and performs the deletion. The launcher callback reloads
            // only on RESULT_OK, so cancelling leaves the grid unchanged.
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(resolver, uris);
            IntentSender sender = pendingIntent.getIntentSender();

            IntentSenderRequest.Builder intentSenderRequestBuilder = new IntentSenderRequest.Builder(sender);
            intentSenderRequestBuilder.setFillInIntent(null);
            intentSenderRequestBuilder.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION, 0x00000000);

            IntentSenderRequest request = intentSenderRequestBuilder.build();

            this.deleteRequestLauncher.launch(request);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 deletes through the resolver directly; a file owned by another app raises
            // RecoverableSecurityException.
            ContentResolver resolver = getActivity().getContentResolver();
            try {
                Uri videoUri = getMediaUri(getActivity(), new File(((Uri) mediaUris.get(pos)).getPath()));
                // A null Uri means the file is already gone; either way the reload drops its cell.
                if (videoUri != null) {
                    resolver.delete(videoUri, null, null);
                }
                mediaUris.clear();
                loadTask = new VideoLoadTask();
                loadTask.execute("");
            } catch (SecurityException e) {
                // A plain SecurityException offers no user action, so a toast is all that happens.
                if (!(e instanceof RecoverableSecurityException)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    return;
                }
                RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
                // The user action asks for access to the item and is launched through
                // deleteRequestLauncher, whose callback reloads on RESULT_OK.
                IntentSender intentSender = recoverableSecurityException.getUserAction().getActionIntent().getIntentSender();

                IntentSenderRequest.Builder intentSenderRequestBuilder = new IntentSenderRequest.Builder(intentSender);

                this.deleteRequestLauncher.launch(intentSenderRequestBuilder.build());
            }
        } else {
            // Below Android 10 the app asks with its own dialog and deletes the file itself.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Only the yes or cancel card can close the dialog.
            builder.setCancelable(false);
            final View view = View.inflate(getActivity(), R.layout.dialog_delete, null);
            builder.setView(view);
            CardView yes = view.findViewById(R.id.yes);
            CardView no = view.findViewById(R.id.cancel);
            TextView title = view.findViewById(R.id.tvBackDilaogTitle);
            title.setText(getResources().getString(R.string.do_you_want_to_delete));
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The reload runs only if deleteMediaFile returned true.
                    if (deleteMediaFile((Uri) mediaUris.get(pos))) {
                        mediaUris.clear();
                        loadTask = new VideoLoadTask();
                        loadTask.execute("");
                    }
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog = builder.create();
            dialog.show();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for request code 111 with RESULT_OK; the delete flows above report through
        // deleteRequestLauncher.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            mediaUris.clear();
            loadTask = new VideoLoadTask();
            loadTask.execute("");

        }
    }

    public static Uri getMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null)) {

            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/video/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here, before the fragment starts, as the Activity Result API requires, and
        // before any delete button can use it.
        deleteRequestLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(Object o) {
                        ActivityResult result = (ActivityResult) o;
                        this.handleResult(result);
                    }

                    public void handleResult(ActivityResult result) {
                        // Anything other than RESULT_OK leaves the list and grid untouched.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            mediaUris.clear();
                            loadTask = new VideoLoadTask();
                            loadTask.execute("");
                        }
                    }
                });
    }

    /**
     * Tries File.delete, then delete on the canonical path, then Context.deleteFile on the bare
     * name (the app's private files directory), each only while the file still exists. It returns
     * the last attempt's flag, broadcasts a media-scanner request for the path, and on any
     * exception shows a toast and returns the flag reached so far.
     */
    private boolean deleteMediaFile(Uri uri) {
        boolean deleted = false;
        try {
            File file = new File(uri.getPath());
            deleted = file.delete();
            if (file.exists()) {
                try {
                    deleted = file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    deleted = getActivity().getApplicationContext().deleteFile(file.getName());
                }
            }
            getActivity().sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }

        return deleted;
    }

    /**
     * Scans the CropVideo folder under the public Movies directory for matching files and returns
     * their Uris, newest first. A missing folder, a null listing or no matches give an empty list,
     * which leads to subLayout being shown. Subfolders are not searched.
     */
    private ArrayList loadMediaFiles() {
        ArrayList mediaUris = new ArrayList();
        HashMap<Uri, Long> items = new HashMap<Uri, Long>();
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString();
        File myDir = new File(root + "/CropVideo");
        if (myDir.isDirectory()) {
            File[] list = myDir.listFiles();
            if (list != null && list.length > 0) {
                for (File file : list) {
                    if (!file.isDirectory()) {
                        // All three entries lower to ".mp4", so a file matches each of them; every
                        // put uses the same Uri key, so the file is listed once.
                        for (int k = 0; k < extensions.length; k++)
                            if (file.getName().toLowerCase(Locale.ROOT).endsWith(extensions[k].toLowerCase(Locale.ROOT))) {
                                // Each file keeps its own entry, valued by its modification time.
                                items.put(Uri.fromFile(file), file.lastModified());
                            }
                    }
                }
            }
        }

        List mapKeys = new ArrayList(items.keySet());
        // Keys are sorted by ascending time and read backwards; times 100, 300, 200 are added as
        // 300, 200, 100.
        Collections.sort(mapKeys, (a, b) -> Long.compare(items.get(a), items.get(b)));
        // newest files first
        for (int i = mapKeys.size() - 1; i >= 0; i--) {
            // Equal modification times keep the unspecified order of the HashMap's keys.
            mediaUris.add(mapKeys.get(i));

        }
        return mediaUris;
    }


    /**
     * The scan runs on a worker thread, and the pre and post steps run on the UI thread, where the
     * views are changed. Each reload needs a fresh instance.
     */
    public class VideoLoadTask extends AsyncTask<String, String, String> {

        /**
         * On an exception the trace is printed and mediaUris keeps whatever it held before. The
         * returned string is not used.
         */
        protected String loadInBackground(String... params) {
            try {
                mediaUris = loadMediaFiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "yes";
        }


        /**
         * After hiding the progress bar, a non-empty list gets a new VideoGridAdapter and
         * mainLayout, and an empty one shows subLayout instead. Any Exception or Error, such as a
         * null mediaUris after a failed first scan, is printed and ends the update.
         */
        protected void showResults(String result) {
            try {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);

                if (mediaUris.size() > 0) {
                    adapter = new VideoGridAdapter(getActivity(), mediaUris);
                    gridView.setAdapter(adapter);
                    mainLayout.setVisibility(View.VISIBLE);
                    subLayout.setVisibility(View.GONE);
                } else {
                    mainLayout.setVisibility(View.GONE);
                    subLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

        }


        @Override
        protected String doInBackground(String... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResults(result);
        }

        @Override
        protected void onPreExecute() {

            // Shown while the scan runs, and hidden again in showResults.
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
            // A delete may have just emptied the list the grid shows; the grid must know at once.
            if (adapter != null)
                adapter.notifyDataSetChanged();

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so changes made in ShareActivity or a system dialog are
        // reflected.
        loadTask = new VideoLoadTask();
        loadTask.execute("");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_saved_video, container, false);
        adHelper = InterstitialAdManager.getInstance(getActivity());
        // The views must be bound here, before onResume starts the first load that showResults
        // will update.
        gridView = view.findViewById(R.id.gridView1);

        parentLayout = view.findViewById(R.id.parent);
        mainLayout = view.findViewById(R.id.mainLayout);
        subLayout = view.findViewById(R.id.subLayout);
        progressBar = view.findViewById(R.id.progress_bar);
        // Stays hidden until a load's onPreExecute shows it.
        progressBar.setVisibility(View.GONE);
        return view;
    }


    /**
     * One square thumbnail cell per entry. getCount reads the list passed in, which is the
     * mediaUris object current at creation, while the thumbnails are read through the fragment's
     * current mediaUris.
     */
    public class VideoGridAdapter extends BaseAdapter {

        ArrayList items;

        Context context;
        BitmapFactory.Options options;

        public VideoGridAdapter(Context context, ArrayList items) {
            super();
            this.items = items;
            this.context = context;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.inflate, parent, false);
            }
            final ImageView videoThumb = convertView.findViewById(R.id.slide);
            // Takes half of the first value getScreenSize returns, as both width and height; 1080
            // gives a 540 by 540 cell.
            int width = MediaHelper.getInstance().getScreenSize(getActivity())[0] / 2;
            videoThumb.getLayoutParams().width = width;
            videoThumb.getLayoutParams().height = width;
            // Posted so Glide starts after getView returns. DiskCacheStrategy.NONE keeps these
            // files out of Glide's disk cache entirely.
            videoThumb.post(new Runnable() {

                @Override
                public void run() {
                    Glide.with(getActivity())
                            .load(mediaUris.get(position).toString())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.ic_loading)
                            .error(R.drawable.ic_loaderror)
                            .into(videoThumb);
                }
            });

            RelativeLayout relativeLayout = convertView.findViewById(R.id.layout_item);
            ImageView delete = convertView.findViewById(R.id.delete);
            // The delete listener is rebound on each getView, so a recycled cell deletes the
            // position it currently shows.
            relativeLayout.setOnClickListener(shareClickListener);
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteItem(position);
                }
            });
            return convertView;
        }
    }

}
