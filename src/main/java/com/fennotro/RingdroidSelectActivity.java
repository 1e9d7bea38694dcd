/*
 * Lets the user pick an audio file by browsing storage, then folder, then file, and returns the
 * editor's result to whoever started this activity. onCreate checks the external storage state
 * first; if it is not usable, a dialog that finishes the activity is all that runs. Otherwise a
 * background task lists the folders for the chosen storage and shows them in a grid. Picking a
 * folder shows the media list and starts a second task that loads that folder's audio files.
 * Picking a file opens RingdroidEditActivity for request 1. Both tasks read the shared storageType
 * field, which the spinner listener changes.
 */
package com.fennotro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanerix.cropvideotrim.R;

import media.AudioEntry;
import media.FileLister;
import media.FolderEntry;
import locale.LocaleWrapper;

import java.io.File;
import java.util.ArrayList;

/**
 * The activity for selecting an audio file, browsing by storage and folder.
 */
public class RingdroidSelectActivity extends AppCompatActivity{
	/**
	 * True only when the launching intent's action is ACTION_GET_CONTENT. It is passed on to the
	 * editor so the editor knows it was started as a picker.
	 */
	private boolean isPickMode;
	private Toolbar toolbar;
	/**
	 * Tells FileLister which storage to query. The tasks read it on their background threads when
	 * they run, not when they are created.
	 */
	FileLister.StorageType storageType;
	private RecyclerView folderRecycler,mediaRecycler;
	private Spinner storageSpinner;
	private LinearLayout folderLayout;
	/**
	 * Both task references are kept so that onBackPressed can cancel a load that is still in
	 * progress.
	 */
	private MediaLoadTask mediaLoadTask;
	private FolderLoadTask folderLoadTask;
	/**
	 * The dialog cannot be cancelled and its only button finishes the activity, so dismissing the
	 * error also leaves the screen.
	 */
	private void showError(CharSequence infoText) {
		new AlertDialog.Builder(this)
		.setTitle(getResources().getText(R.string.alert_title_failure))
		.setMessage(infoText)
		.setPositiveButton(
				R.string.alert_ok_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				})
		.setCancelable(false)
		.show();
	}
	
    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for this activity are looked up through the context that LocaleWrapper.wrap
        // returns.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }
    /**
     * Request 1 is the editor started from the media list. On RESULT_OK, the editor's extras
     * become this activity's result and the picker closes. Any other outcome leaves the picker
     * open.
     */
    @Override
	protected void onActivityResult(int request, int response, Intent extras) {
		switch (request) {
			case 1:
				if (response == RESULT_OK) {
					setResult(RESULT_OK, extras);
					finish();
				}
				break;
		}
	}

	/**
	 * Back is handled in this order: cancel a pending or running folder load, or else a media
	 * load; otherwise return from the media list to the folders; otherwise leave. For example,
	 * pressing back while files load only cancels the load, and a second press returns to the
	 * folders. A cancelled AsyncTask does not call onPostExecute, so its result is never shown.
	 */
	@Override
	public void onBackPressed() {
		// Typed as a raw AsyncTask so the same variable can hold either task.
		AsyncTask loadTask = folderLoadTask;
		if (loadTask.getStatus() == AsyncTask.Status.PENDING ||
				loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		} else if(mediaLoadTask !=null &&(mediaLoadTask.getStatus() == AsyncTask.Status.PENDING
				|| mediaLoadTask.getStatus() == AsyncTask.Status.RUNNING)){
			loadTask = mediaLoadTask;
			loadTask.cancel(true);
		}
		else {
			if (mediaRecycler.getVisibility() == View.VISIBLE) {
				folderLayout.setVisibility(View.VISIBLE);
				mediaRecycler.setVisibility(View.GONE);
			} else {
				super.onBackPressed();
			}
		}
	}

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Three checks run in order: read-only, shared, and then anything other than mounted. Each
        // one shows its error and returns before the layout is set or any load starts.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
        	showError(getResources().getText(R.string.sdcard_readonly));
            return;
        } else if (status.equals(Environment.MEDIA_SHARED)) {
        	showError(getResources().getText(R.string.sdcard_shared));
            return;
        } else if (!status.equals(Environment.MEDIA_MOUNTED)) {
        	showError(getResources().getText(R.string.no_sdcard));
            return;
        }

        Intent intent = getIntent();
        // If the intent has no action, isPickMode keeps its default of false.
        if (intent.getAction() != null) {
        	isPickMode = intent.getAction().equals(Intent.ACTION_GET_CONTENT);
        }
        setContentView(R.layout.activity_audio_pick);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.share_bar_text_color));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_effect_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        folderRecycler = findViewById(R.id.folderName_recycler);
        mediaRecycler = findViewById(R.id.media_recycler);
        TextView selectTxt = findViewById(R.id.select_storage);
		selectTxt.setText(getResources().getString(R.string.select_storage)+" :- ");
        folderLayout = findViewById(R.id.lay_folder);
        storageSpinner = findViewById(R.id.spinner1);
		// The listener is attached before storageType is set to EXTERNAL. If the spinner then
		// reports position 0, the type already matches and no second folder load starts.
		storageSpinner.setOnItemSelectedListener(new StorageSelectListener());
        storageType = FileLister.StorageType.EXTERNAL;
        folderLoadTask = new FolderLoadTask();
		folderLoadTask.execute();
    }
	/**
	 * Each call builds a new adapter and replaces the previous one.
	 */
	private void showMediaList(final ArrayList<AudioEntry> audioEntries) {
		final AudioAdapter audioAdapter = new AudioAdapter(this,audioEntries);
		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mediaRecycler.setLayoutManager(mLayoutManager);
		mediaRecycler.setItemAnimator(new DefaultItemAnimator());
		mediaRecycler.setAdapter(audioAdapter);
		audioAdapter.setOnItemClickListener(new AudioAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(String filePath, int position) {
				// The path is looked up by position in the list the adapter was built from. A file
				// that no longer exists gives a toast; any other opens the editor for request 1.
				String fileName=audioEntries.get(position).getPath();
				// The path is checked again at click time, because the file may have been removed
				// after the list was loaded.
				File file=new File(fileName);
				if(!file.exists()){
					Toast.makeText(RingdroidSelectActivity.this,R.string.fileNotFound, Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(fileName));
					intent.putExtra("was_get_content_intent", isPickMode);
					intent.setClassName(getPackageName(), RingdroidEditActivity.class.getName());
					// Request code 1 is the one onActivityResult looks for.
					startActivityForResult(intent, 1);
				}
			}
		});
		audioAdapter.notifyDataSetChanged();
	}
	/**
	 * Folders are shown two per row. Each call replaces the previous adapter.
	 */
	private void showFolderList(final ArrayList<FolderEntry> folderEntries) {
		final FolderAdapter adapter = new FolderAdapter(this,folderEntries);
		final GridLayoutManager mLayoutManager = new GridLayoutManager(this,2);
		folderRecycler.setLayoutManager(mLayoutManager);
		folderRecycler.setItemAnimator(new DefaultItemAnimator());
		folderRecycler.setAdapter(adapter);
		adapter.setOnItemClickListener(new FolderAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(String folder, int position) {
				// The panels are swapped at once. The files appear only when the task posts a
				// non-empty result.
				folderLayout.setVisibility(View.GONE);
				mediaRecycler.setVisibility(View.VISIBLE);
				mediaLoadTask = new MediaLoadTask();
				// The id of the folder at the clicked position is the task's only parameter.
				mediaLoadTask.execute(folderEntries.get(position).getId());
			}
		});
		adapter.notifyDataSetChanged();
	}
	/**
	 * Position 0 selects external storage and any other position selects internal storage. A
	 * reload starts only when the type actually changes, so selecting the current storage again
	 * does nothing.
	 */
	public class StorageSelectListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
								   long id) {
			if (position == 0) {
				if (storageType != FileLister.StorageType.EXTERNAL) {
					storageType = FileLister.StorageType.EXTERNAL;
					folderLoadTask = new FolderLoadTask();
					folderLoadTask.execute();
				}
			} else {
				if (storageType != FileLister.StorageType.INTERNAL) {
					storageType = FileLister.StorageType.INTERNAL;
					folderLoadTask = new FolderLoadTask();
					folderLoadTask.execute();
				}
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	}

	/**
	 * Queries the folders on a background thread and shows them on the UI thread in onPostExecute.
	 */
	private class FolderLoadTask extends AsyncTask<Void, Void, ArrayList<FolderEntry>> {
		protected ArrayList<FolderEntry> loadFolders(Void... param) {
			return FileLister.getFolders(RingdroidSelectActivity.this,storageType);
		}

		protected void showFolderResult(ArrayList<FolderEntry> folderEntries) {
			// On an empty result only a toast appears, and whatever grid was shown before stays in
			// place.
			if(folderEntries.size() > 0) {
				showFolderList(folderEntries);
			} else {
				Toast.makeText(RingdroidSelectActivity.this,
						RingdroidSelectActivity.this.getResources().getString(R.string.fileNotFound),
						Toast.LENGTH_SHORT).show();
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<FolderEntry> doInBackground(Void... voids) {
			return loadFolders(voids);
		}

		@Override
		protected void onPostExecute(ArrayList<FolderEntry> folderEntries) {
			showFolderResult(folderEntries);
		}
	}

	private class MediaLoadTask extends AsyncTask<Integer, Void, ArrayList<AudioEntry>> {

		/**
		 * Only the first parameter is used, and it is unboxed to an int folder id.
		 */
		protected ArrayList<AudioEntry> loadMedia(Integer... folderId) {
			int id = folderId[0];
			return  FileLister.getAudioFiles(RingdroidSelectActivity.this,
					id,storageType);
		}

		protected void showMediaResult(ArrayList<AudioEntry> audioEntries) {
			// On an empty result only a toast appears and no new list is built.
			if(audioEntries.size() > 0) {
				showMediaList(audioEntries);
			} else {
				Toast.makeText(RingdroidSelectActivity.this,
						RingdroidSelectActivity.this.getResources().getString(R.string.fileNotFound),
						Toast.LENGTH_SHORT).show();

			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<AudioEntry> doInBackground(Integer... params) {
			return loadMedia(params);
		}

		@Override
		protected void onPostExecute(ArrayList<AudioEntry> audioEntries) {
			showMediaResult(audioEntries);
		}
	}
}
