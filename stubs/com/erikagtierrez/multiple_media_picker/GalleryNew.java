// Stand-in for multiple-media-picker's GalleryNew: a plain list of the device's videos (or, in mode
// 3, audio files) read through the project's media.query.MediaLoader. Tapping an item selects it;
// when "max" items (default 1) are selected, or on Done, the paths are returned as "result".
package com.erikagtierrez.multiple_media_picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import media.query.MediaLoader;
import model.FolderItem;
import model.MediaItem;

public class GalleryNew extends Activity {
    /** Paths selected in the picker now open. */
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    private final ArrayList<String> paths = new ArrayList<>();
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedPaths.clear();
        boolean audio = getIntent().getIntExtra("mode", 1) == 3;
        max = Math.max(1, getIntent().getIntExtra("max", 1));
        ArrayList<String> names = new ArrayList<>();
        ArrayList folders = audio ? MediaLoader.queryAudioFolders(this) : MediaLoader.queryVideoFolders(this);
        for (Object folder : folders) {
            int bucket = ((FolderItem) folder).getId();
            ArrayList items = audio ? MediaLoader.queryAudioByBucket(this, bucket) : MediaLoader.queryVideoByBucket(this, bucket);
            for (Object item : items) {
                String path = ((MediaItem) item).getPath();
                paths.add(path);
                names.add(new File(path).getName());
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(names.isEmpty() ? "No media found" : (audio ? "Choose audio" : "Choose video"));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (!selectedPaths.remove(path)) selectedPaths.add(path);
                if (selectedPaths.size() >= max) finishWithSelection();
            }
        });
        root.addView(title);
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void finishWithSelection() {
        if (selectedPaths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", new ArrayList<>(selectedPaths)));
        }
        finish();
    }
}
