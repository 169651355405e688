/*
 * Stand-in for the video picker library (common.picker.core), not served here: an activity on the
 * layout the app gives, listing the video files on the device, that returns up to type(n) chosen
 * files to open(requestCode) as extra_result_selection and extra_result_selection_path.
 */
package common.picker.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class PickerActivity extends Activity {
    public static final String EXTRA_LAYOUT = "picker_layout";
    public static final String EXTRA_MAX = "picker_max";
    public static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".mkv", ".mov", ".avi", ".webm"};
    public final ArrayList<File> videos = new ArrayList<>();
    public ListView listView;
    public int maxSelectable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getIntent().getIntExtra(EXTRA_LAYOUT, 0));
        maxSelectable = getIntent().getIntExtra(EXTRA_MAX, 1);
        findVideos(Environment.getExternalStorageDirectory());
        ArrayList<String> names = new ArrayList<>();
        for (File video : videos) {
            names.add(video.getName());
        }
        listView = findViewById(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > maxSelectable) {
                    listView.setItemChecked(position, false);
                }
            }
        });
        findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
    }

    public void findVideos(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findVideos(file);
                continue;
            }
            for (String suffix : VIDEO_SUFFIXES) {
                if (file.getName().toLowerCase().endsWith(suffix)) {
                    videos.add(file);
                    break;
                }
            }
        }
    }

    public void finishWithSelection() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < videos.size(); i++) {
            if (checked.get(i)) {
                uris.add(Uri.fromFile(videos.get(i)));
                paths.add(videos.get(i).getAbsolutePath());
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("extra_result_selection", uris);
            data.putStringArrayListExtra("extra_result_selection_path", paths);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
