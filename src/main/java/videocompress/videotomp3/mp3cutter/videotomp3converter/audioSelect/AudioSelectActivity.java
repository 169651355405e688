/*
 * Walks the whole external storage tree for files with audio suffixes and lists their names. A tap
 * stores the chosen file and raises event 1, whose handler decodes it with SoundFile and posts
 * back either a dialog covering the sound from 0 to its length or, when decoding gave nothing, a
 * toast naming the file. selectedFile is the state the tap, the handler and the posted runnable
 * share.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.audioSelect;

import app.media.video.core.audio.sound.SoundFile;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import videocompress.videotomp3.mp3cutter.videotomp3converter.audiocompress.AudioCorpDialog;
import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseThreadHandlerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

/**
 * Lists the audio files on the device. The chosen one is decoded on the worker thread and handed
 * to AudioCorpDialog as a whole, from 0 to its length.
 */
public class AudioSelectActivity extends BaseThreadHandlerActivity implements AdapterView.OnItemClickListener {
    /**
     * Compared against the lower-cased file name, so "Song.MP3" matches ".mp3".
     */
    public static final String[] AUDIO_SUFFIXES = {".mp3", ".m4a", ".aac", ".wav", ".ogg", ".flac", ".amr"};
    /**
     * Filled in scan order, so a list position indexes it directly.
     */
    public List<File> audioFiles = new ArrayList<>();
    public File selectedFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.af);
        // The scan finishes before the adapter is built, which keeps names and audioFiles in the
        // same order.
        findAudio(Environment.getExternalStorageDirectory());
        List<String> names = new ArrayList<>();
        for (File file : audioFiles) {
            names.add(file.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    public final void findAudio(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for folders that cannot be read; those are skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findAudio(file);
            } else {
                for (String suffix : AUDIO_SUFFIXES) {
                    if (file.getName().toLowerCase().endsWith(suffix)) {
                        audioFiles.add(file);
                        // Stops at the first matching suffix so each file is added once.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read again by the handler and by the runnable it posts.
        selectedFile = audioFiles.get(position);
        dispatchEvent(1);
    }

    // Runs on the background thread: decodes the chosen file
    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // Other events get only the base class handling.
        if (msg.what != 1) {
            return;
        }
        SoundFile soundFile = null;
        try {
            // A null listener means no progress reports and no way to stop early. A missing file
            // or one without audio throws and leaves soundFile null.
            soundFile = SoundFile.create(selectedFile.getAbsolutePath(), null);
        } catch (Exception e) {
            Log.e("AudioSelectActivity", selectedFile.getName() + ":" + e.getMessage());
        }
        final SoundFile decoded = soundFile;
        post(new Runnable() {
            @Override
            public void run() {
                if (decoded == null) {
                    Toast.makeText(AudioSelectActivity.this, selectedFile.getName(), Toast.LENGTH_SHORT).show();
                    return;
                }
                AudioCorpDialog dialog = new AudioCorpDialog(AudioSelectActivity.this);
                dialog.mediaItem = decoded;
                dialog.startMs = 0;
                // The whole decoded length, so the dialog starts with everything selected.
                dialog.endMs = decoded.getDurationMs();
                dialog.show();
            }
        });
    }
}
