/*
 * Lists the MP3 files in the public Music/CropVideo folder as a grid, newest first, and lets the
 * user share or delete each one. Every onResume and every successful delete starts a fresh
 * LoadAudioTask. Its background step rescans the folder into audioUris, and its UI step rebuilds
 * the AudioAdapter over that list and switches between the grid and empty layouts. Deletion takes
 * one of three paths by Android version: a system delete request on R and later, a direct
 * MediaStore delete on Q that may need user consent, and a confirmation dialog with a file delete
 * before Q. Consent results come back through deleteResultLauncher and also trigger the reload.
 */
package app.audio;

import app.core.MediaHelper;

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
import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.quanerix.cropvideotrim.R;
import com.quanerix.cropvideotrim.ui.ShareActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SavedAudioFragment extends Fragment {

    GridView gridView;
    /**
     * Each scan replaces this with a new list, and the adapter is built on that same object, so
     * clear() before a reload empties the adapter's data too. Click handlers index it by grid
     * position.
     */
    private ArrayList<Uri> audioUris;
    InterstitialAdManager adManager;
    AudioAdapter audioAdapter;
    /**
     * Matching ignores case, so any spelling of the extension is listed.
     */
    String[] audioExtensions = {".mp3", ".mP3", ".MP3"};
    LinearLayout parentLayout;
    private LoadAudioTask loadTask;
    /**
     * Stays null until onCreateView runs, so the task checks it before touching it.
     */
    private ProgressBar progressBar = null;
    RelativeLayout mainLayout, emptyLayout;
    /**
     * Registered in onViewCreated; deleteAudio launches it for the R delete request and for the Q
     * consent request.
     */
    ActivityResultLauncher<IntentSenderRequest> deleteResultLauncher;

    // handle share click
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener sits on the item layout, so the grid position is looked up from its
            // parent; any failure, such as a stale position, shows a toast and nothing opens.
            int position = gridView.getPositionForView((View) v.getParent());
            try {
                Intent in = new Intent(getActivity(), ShareActivity.class);
                // The extra carries the plain file path taken from the file Uri, not a content
                // Uri.
                in.putExtra("imagePath", audioUris.get(position).getPath());
                in.putExtra("mediaType", "audio");
                startActivity(in);
                // Shown after the share screen is started; showAd casts the activity it is given.
                adManager.showAd(getActivity());

            } catch (Exception e) {
                Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Tries three deletions in turn, each only while the file still exists: a plain delete, a
     * delete through the canonical path, then Context.deleteFile by bare name, which looks in the
     * app's private files folder. The result is that of the last attempt made. The media scanner
     * is then told to rescan the path so its index drops the entry. If an exception is thrown, a
     * toast is shown and whatever isDeleted held at that point is returned.
     */
    private boolean deleteAudioFile(Uri audioFile) {

        boolean isDeleted = false;
        try {
            // get the file from the Uri path

            java.io.File file = new java.io.File(audioFile.getPath());

            // delete file, store its result
            isDeleted = file.delete();

            if (file.exists()) {
                try {
                    // If resolving the canonical path fails, the result of the plain delete is
                    // kept.
                    isDeleted = file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    isDeleted = getActivity().getApplicationContext().deleteFile(file.getName());
                }
            }
            // notify the media scanner about the deleted file
            getActivity().sendBroadcast(
                    new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file)
                    )
            );
        } catch (Exception e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        return isDeleted;
    }

    /**
     * Returns file Uris for the non-directory entries directly under Music/CropVideo whose names
     * end in .mp3, without descending into subfolders. A missing folder or a null listing gives an
     * empty list.
     */
    private ArrayList scanAudioFiles() {
        ArrayList audioUris = new ArrayList();

        // Keyed by file Uri, so each file appears once however many extensions match it.
        HashMap<Uri, Long> uriMap = new HashMap<>();
        String filepath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC).toString();
        java.io.File directory = new java.io.File(filepath + "/CropVideo");

        // List all files inside the directory
        if (directory.isDirectory()) {
            java.io.File[] files = directory.listFiles();

            // Map each audio file's Uri to its last-modified time
            if (files != null && files.length > 0) {

                int fsize = files.length;

                for (int i = 0; i < fsize; i++) {

                    java.io.File nextFile = files[i];

                    if (nextFile.isDirectory()) {
                        continue;
                    }

                    for (int j = 0; j < audioExtensions.length; j++) {
                        // Both sides are lowercased with Locale.ROOT so the device language cannot
                        // change the match; the break stops the loop at the first matching entry.
                        if (nextFile.getName().toLowerCase(Locale.ROOT).endsWith(audioExtensions[j].toLowerCase(Locale.ROOT))) {

                            // Each file keeps its own entry, valued by its modification time.
                            uriMap.put(
                                    Uri.fromFile(nextFile),
                                    nextFile.lastModified());

                            break;
                        }
                    }
                }
            }
        }

        // newest first
        List keys = new ArrayList(uriMap.keySet());
        // Ascending sort by time read backwards gives newest first: times 100, 300, 200 come out
        // as 300, 200, 100.
        Collections.sort(keys, (a, b) -> Long.compare(uriMap.get(a), uriMap.get(b)));

        for (int i = keys.size() - 1; i >= 0; i--) {
            audioUris.add(keys.get(i));
        }
        return audioUris;
    }

    // Get the MediaStore Uri of an audio file, inserting the file if it is not indexed yet.
    public static Uri getMediaUri(Context context, java.io.File audioFile) {

        String filePath = audioFile.getAbsolutePath();
        // Finds the audio row whose DATA path equals the file's absolute path. try-with-resources
        // closes the cursor on every return.
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{filePath}, null)) {

            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/audio/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (audioFile.exists()) {
                    // With no row found, a new row holding only the path is inserted and insert's
                    // result is returned as is; a missing file gives null.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.Media.DATA, filePath);
                    return context.getContentResolver().insert(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        }
    }
    /**
     * registerForActivityResult has to be called before the fragment is started, which
     * onViewCreated satisfies.
     */
    private void registerDeleteLauncher() {
        deleteResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only approval reloads; a cancelled request leaves the list and grid
                        // unchanged.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            audioUris.clear();
                            loadTask = new SavedAudioFragment.LoadAudioTask();
                            loadTask.execute("");
                        }
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans on every resume, so files added or removed while away show up.
        loadTask = new SavedAudioFragment.LoadAudioTask();
        loadTask.execute("");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerDeleteLauncher();
    }

    public void navigateBack() {
        getActivity().supportFinishAfterTransition();
    }

    public void deleteAudio(int position) {

        IntentSenderRequest intentSenderRequest = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentResolver resolver = getActivity().getContentResolver();

            // The position must still index audioUris, as it did when the cell was bound.
            java.io.File path = new java.io.File(audioUris.get(position).getPath());
            // createDeleteRequest accepts only MediaStore Uris, hence the lookup.
            Uri audioUri = getMediaUri(getActivity(), path);
            if (audioUri == null) {
                // The file is already gone; the reload drops its cell.
                audioUris.clear();
                loadTask = new SavedAudioFragment.LoadAudioTask();
                loadTask.execute("");
                return;
            }

            ArrayList<Uri> uriList = new ArrayList<>();
            uriList.add(audioUri);

            // Nothing is deleted here; the system asks the user, and approval comes back through
            // deleteResultLauncher, which reloads.
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(resolver, uriList);

            IntentSender sender = pendingIntent.getIntentSender();
            intentSenderRequest = new IntentSenderRequest.Builder(sender)
                    .setFillInIntent(null)
                    .setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION, 0)
                    .build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getActivity().getContentResolver();
            try {
                // The resolver takes the file's MediaStore Uri, not its file Uri.
                Uri audioUri = getMediaUri(getActivity(), new java.io.File(audioUris.get(position).getPath()));
                // A null Uri means the file is already gone; either way the reload drops its cell.
                if (audioUri != null) {
                    resolver.delete(audioUri, null, null);
                }
                audioUris.clear();
                loadTask = new SavedAudioFragment.LoadAudioTask();
                loadTask.execute("");
            } catch (SecurityException securityException) {
                // Errors other than a recoverable one show a toast and stop with no request
                // launched.
                if (!(securityException instanceof RecoverableSecurityException)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    return;
                }
                RecoverableSecurityException recoverableSecurityException =
                        (RecoverableSecurityException) securityException;

                // The recoverable exception carries the system's consent screen; it is launched at
                // the end, and an OK result reloads through deleteResultLauncher.
                IntentSender intentSender =
                        recoverableSecurityException.getUserAction().getActionIntent().getIntentSender();
                intentSenderRequest = new IntentSenderRequest.Builder(intentSender).build();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Not cancelable, so only the two buttons close it.
            builder.setCancelable(false);
            View subView = View.inflate(getActivity(), R.layout.dialog_delete, null);
            builder.setView(subView);

            CardView yes = subView.findViewById(R.id.yes);
            CardView cancel = subView.findViewById(R.id.cancel);
            TextView tvBackDilaogTitle = subView.findViewById(R.id.tvBackDilaogTitle);
            tvBackDilaogTitle.setText(getResources().getString(R.string.do_you_want_to_delete));
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deleteDialog is assigned below before show(), so the field is set by the
                    // time either button can be tapped.
                    deleteDialog.dismiss();
                    // Reloads only when the last delete attempt reported success.
                    if (deleteAudioFile(audioUris.get(position))) {
                        audioUris.clear();
                        loadTask = new SavedAudioFragment.LoadAudioTask();
                        loadTask.execute("");
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog = builder.create();
            deleteDialog.show();
        }

        // Set only by the R path and the recoverable Q path; the successful Q path and the pre-Q
        // dialog leave it null.
        if (intentSenderRequest != null)
            deleteResultLauncher.launch(intentSenderRequest);
    }
    AlertDialog deleteDialog=null;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 111 with RESULT_OK reloads; other codes and results are ignored.
        switch (requestCode) {
            case 111:
                if (resultCode == Activity.RESULT_OK) {
                    audioUris.clear();
                    loadTask = new SavedAudioFragment.LoadAudioTask();
                    loadTask.execute("");
                }
                return;
        }
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the main thread around doInBackground on a
     * worker thread, so the scan never blocks the UI.
     */
    public class LoadAudioTask extends AsyncTask<String, Void, String> {

        /**
         * Returns "yes" either way; a failed scan leaves audioUris as it was, which after a
         * delete's clear() is the empty list.
         */
        protected String loadAudioFiles(String... para) {
            try {
                audioUris = scanAudioFiles();
                return "yes";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "yes";
        }

        protected void updateUi(String result) {
            try {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // If no scan has succeeded yet, audioUris is still null; the resulting exception
                // is caught below and the layouts stay unchanged.
                if (audioUris.size() > 0) {
                    audioAdapter = new AudioAdapter(getActivity(), audioUris);
                    gridView.setAdapter(audioAdapter);
                    mainLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    mainLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return loadAudioFiles(params);
        }

        @Override
        protected void onPostExecute(String result) {
            updateUi(result);
        }

        @Override
        protected void onPreExecute() {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
            // A delete may have just emptied the list the grid shows; the grid must know at once.
            if (audioAdapter != null)
                audioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_saved_audio, container, false);

        // Passes the activity, so if this is the first call in the process it decides the ad
        // manager's initial load.
        adManager = InterstitialAdManager.getInstance(getActivity());

        gridView = view.findViewById(R.id.gridView1);
        parentLayout = view.findViewById(R.id.parent);
        mainLayout = view.findViewById(R.id.mainLayout);
        emptyLayout = view.findViewById(R.id.subLayout);
        progressBar = view.findViewById(R.id.progress_bar);
        // Hidden until a LoadAudioTask starts.
        progressBar.setVisibility(View.GONE);

        return view;
    }

    /**
     * Binds each file to a cell with a tinted square placeholder and a delete button. getItem
     * returns the position rather than the Uri.
     */
    public class AudioAdapter extends BaseAdapter {

        Context context;
        ArrayList audioUris;
        BitmapFactory.Options options;


        public AudioAdapter(Context ctx, ArrayList audioUris) {
            this.audioUris = audioUris;
            this.context = ctx;
            options = new BitmapFactory.Options();
            options.inSampleSize = 5;

        }

        @Override
        public int getCount() {
            // Reads the list shared with the fragment, so the count drops to 0 as soon as the
            // fragment clears it.
            return audioUris.size();
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.inflate_audio, parent, false);
            }

            ImageView slide = convertView.findViewById(R.id.slide);

            // requireContext throws IllegalStateException if the fragment is detached when a cell
            // is bound.
            slide.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorLightGray));

            // square thumbnail half the screen width
            int imgWidth = (MediaHelper.getInstance().getScreenSize(getActivity()))[0] / 2;
            slide.getLayoutParams().width = imgWidth;
            slide.getLayoutParams().height = imgWidth;

            RelativeLayout layoutItem = convertView.findViewById(R.id.layout_item);
            ImageView imgBtnDelete = convertView.findViewById(R.id.delete);

            // The share listener finds its position from the view at click time, while the delete
            // listener below captures the position at bind time.
            layoutItem.setOnClickListener(shareClickListener);
            // A new listener is made on every bind, so a recycled cell deletes its current
            // position, not the one it was first built for.
            imgBtnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAudio(position);
                }
            });

            return convertView;
        }
    }
}
