/*
 * Shows the first video path from the launching intent in a VideoCorpFragment, where the user
 * picks a start and duration. The action-bar item opens a VideoCorpDialog. The activity passes
 * that path and the fragment's current start and duration into the dialog before showing it. The
 * fragment is the single back-stack entry, so back or up on it finishes the activity.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.videocorp;

import util.intent.extra.IntentPathReader;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.List;

import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

public class VideoCorpActivity extends AppCompatActivity {
    public List<String> filePaths;
    public VideoCorpFragment cutFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ag);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setTitle(R.string.cp);
        // Paths after the first are ignored. If the list is null or empty, no fragment is created
        // and cutFragment stays null, and the menu handler checks for that.
        this.filePaths = IntentPathReader.readPaths(this.getIntent());
        if (this.filePaths != null && this.filePaths.size() > 0) {
            String path = this.filePaths.get(0);
            this.cutFragment = new VideoCorpFragment();
            this.cutFragment.setVideoPath(path);
            // The fragment is put on the back stack, so onBackPressed sees exactly one entry while
            // it is shown.
            this.getSupportFragmentManager().beginTransaction().replace(R.id.c9, this.cutFragment, "fragment_video_cut").addToBackStack("fragment_video_cut").commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        (new MenuInflater(this)).inflate(R.menu.c, menu);
        MenuItem item = menu.findItem(R.id.dz);
        // SHOW_AS_ACTION_ALWAYS keeps the item in the action bar.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow is treated as back.
        if (itemId != android.R.id.home) {
            // Without a video there is nothing to cut.
            if (itemId == R.id.dz && this.cutFragment != null) {
                VideoCorpDialog dialog = new VideoCorpDialog(this);
                String path = this.filePaths.get(0);
                // Both values are in milliseconds, as last reported by the fragment's range bar.
                long startTime = this.cutFragment.getStartTime();
                long duration = this.cutFragment.getDuration();
                dialog.videoPath = path;
                dialog.startTime = startTime;
                dialog.duration = duration;
                // fileNameInput stays null until the dialog's onCreate runs, and onCreate then
                // loads videoPath itself. For a new dialog this branch is skipped and loading
                // happens on show.
                if (dialog.fileNameInput != null) {
                    dialog.loadVideo(dialog.videoPath);
                }
                dialog.show();
            }
        } else {
            this.onBackPressed();
        }

        // The superclass result is returned even when the item was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Popping the only entry would leave an empty container, so the activity finishes instead.
        if (this.getSupportFragmentManager().getBackStackEntryCount() == 1) {
            this.finish();
        } else {
            super.onBackPressed();
        }

    }
}
