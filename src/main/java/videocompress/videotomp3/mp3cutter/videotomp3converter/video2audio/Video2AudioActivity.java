/*
 * Lists the video files handed in through the intent and queues each one for conversion to an .aac
 * file. dispatchMessage case 1 reads width, height and duration with MediaMetadataRetriever,
 * stores the finished list in audioItems, then calls sendMessage(1). handleUiMessage case 1 gives
 * that list to the adapter. Conversion starts from the convert button, or from the settings dialog
 * when mode 1 is chosen. onConvertConfirmed enqueues one CompressEntity per item on the shared
 * CompressTaskStore and opens VCompressManagerActivity with the same "video2audio_" prefix used in
 * the output names. Back shows an express ad when one is loaded, and onAdClosed then finishes.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.video2audio;

import common.media.MediaFiles;
import common.util.KeyUtil;
import util.intent.extra.IntentPathReader;

import app.adapter.BaseRecyclerAdapter;
import app.media.compress.task.CompressTaskStore;
import app.model.MediaItem;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseThreadHandlerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.VCompressManagerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

public class Video2AudioActivity extends BaseThreadHandlerActivity implements View.OnClickListener {
    /**
     * May be null or empty, in which case no metadata is read and the list stays blank.
     */
    public List<String> audioPaths;

    /**
     * Null until the metadata pass finishes, and until then onConvertConfirmed does nothing.
     */
    public List<MediaItem> audioItems;

    public RecyclerView recyclerView;

    public AudioListAdapter adapter;

    public View settingsButton;
    public View backButton;
    public View convertButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setTitle(R.string.cs);
        audioPaths = IntentPathReader.readPaths(getIntent());
        dispatchEvent(1);
        recyclerView = findViewById(R.id.ex);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new AudioListAdapter(this);
        recyclerView.setAdapter(adapter);
        settingsButton = findViewById(R.id.gt);
        settingsButton.setOnClickListener(this);
        backButton = findViewById(R.id.dg);
        backButton.setOnClickListener(this);
        convertButton = findViewById(R.id.h1);
        convertButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // The null check keeps an early or unrelated message with what 1 from clearing the
        // adapter.
        if (msg.what == 1) {
            if (audioItems != null) {
                adapter.setItems(audioItems);
            }
        }
    }

    // Runs on the background thread: reads the metadata of every selected file
    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 1:
                // With no paths, no UI message is sent.
                if (audioPaths != null && audioPaths.size() > 0) {
                    // Built aside and published whole, so convert never walks a list still growing.
                    List<MediaItem> items = new ArrayList<>();
                    for (String audio : audioPaths) {
                        MediaItem item = new MediaItem();
                        item.path = audio;
                        // The retriever is declared outside the try so the finally block can
                        // release it for every file, whether or not reading succeeded.
                        MediaMetadataRetriever mediaMetadataRetriever = null;
                        try {
                            mediaMetadataRetriever = new MediaMetadataRetriever();
                            mediaMetadataRetriever.setDataSource(audio);
                            String widthText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            String heightText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            // Missing keys, for example width and height on a file with no video
                            // track, leave the fields at their defaults. A non-numeric value
                            // throws and jumps to the catch block, keeping the fields parsed so
                            // far.
                            if (!TextUtils.isEmpty(widthText)) {
                                item.width = Integer.parseInt(widthText);
                            }
                            if (!TextUtils.isEmpty(heightText)) {
                                item.height = Integer.parseInt(heightText);
                            }
                            if (!TextUtils.isEmpty(durationText)) {
                                item.duration = Long.parseLong(durationText);
                            }
                        } catch (Exception e) {
                            // Only the file name and message are logged. The item is still added
                            // below, so every path gets a row even when its metadata failed.
                            Log.e("Video2AudioActivity", (new File(audio)).getName() + ":" + e.getMessage());
                        } finally {
                            try {
                                mediaMetadataRetriever.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        items.add(item);
                    }
                    audioItems = items;
                    // Hands off to handleUiMessage, which updates the adapter.
                    sendMessage(1);
                }
                break;
        }

    }

    @Override
    public void onAdClosed() {
        // After the back-press ad closes, the screen ends.
        finish();
    }

    public void onBackRequested() {
        // expressAd is held by the base activity. When present, the ad is shown and onAdClosed
        // does the finishing; otherwise back finishes at once.
        if (expressAd != null)
            renderExpressAd();
        else
            finish();
    }

    @Override
    public void onBackPressed() {
        onBackRequested();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ct:
            // Both ids open the settings dialog, and conversion starts only if the dialog ends
            // with mode 1.
            case R.id.gt:
                final AudioSettingDialog dialog = new AudioSettingDialog(this);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (dialog.selectedMode == 1) { // 开始转换
                            onConvertConfirmed();
                        }
                    }
                });
                dialog.show();
                break;
            // This button finishes directly and skips the ad path used by back.
            case R.id.dg:
                finish();
                break;
            case R.id.h1:
                onConvertConfirmed();
                break;
        }
    }

    public final void onConvertConfirmed() {
        // Does nothing before the metadata pass has published audioItems or when it is empty.
        if (audioItems != null && audioItems.size() > 0) {
            List<CompressEntity> datas = null;
            for (MediaItem item : audioItems) {
                // Only the parent directory of buildOutputPath's result is used. The file name is
                // rebuilt as the prefix plus the input name.
                String parentPath = MediaFiles.buildOutputPath(item.path, "video2audio_");
                File inputFile = new File(item.path);
                String output = new File(parentPath).getParent() + File.separator + "video2audio_" + inputFile.getName();
                // clip.mp4 becomes video2audio_clip.aac, while clip.mkv becomes
                // video2audio_clip.mkv.aac. The check is case-sensitive, so clip.MP4 becomes
                // video2audio_clip.MP4.aac.
                if (output.endsWith(".mp4")) {
                    output = output.substring(0, output.length() - 4) + ".aac";
                }
                if (!output.endsWith(".aac")) {
                    output = KeyUtil.concat(output, ".aac");
                }
                CompressEntity ce = new CompressEntity(item.path, output, 2);
                // Created on the first item; since the list is non-empty, datas is non-null by the
                // time it is enqueued.
                if (datas == null) {
                    datas = new ArrayList<>();
                }
                datas.add(ce);
            }
            CompressTaskStore.Holder.INSTANCE.instance.enqueueAll(datas);
            // The same prefix used in the output names is passed to the manager screen.
            startActivity(VCompressManagerActivity.createIntent(this,"video2audio_"));
        }
    }

    /**
     * Binds each MediaItem to an inflated R.layout.b5 row, showing a Glide thumbnail, file name,
     * duration and info text.
     */
    public class AudioListAdapter extends BaseRecyclerAdapter {
        public AudioListAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(Video2AudioActivity.this).inflate(R.layout.b5, viewGroup, false);
            return new AudioViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            AudioViewHolder holder = (AudioViewHolder) viewHolder;
            // A null backing list leaves the row unbound, so the recycled view keeps whatever it
            // showed before.
            MediaItem item = (MediaItem) (items == null ? null : items.get(i));
            if (item != null) {
                // The row view carries its MediaItem as a tag under R.id.g4.
                holder.itemView.setTag(R.id.g4, item);
                if (!TextUtils.isEmpty(item.path)) {
                    File file = new File(item.path);
                    Glide.with(Video2AudioActivity.this).load(Uri.fromFile(file)).into(holder.thumbnail);
                    holder.nameText.setText(file.getName());
                }

                // item.duration is in milliseconds. Example: 125000 ms gives seconds 125, m = 5 and
                // h = 2, which are formatted through R.string.cm as (2, 5).
                int seconds = (int) (item.duration / 1000);
                int m = seconds % 60;
                int h = (seconds - m) / 60;
                String duration = Video2AudioActivity.this.getString(R.string.cm, h, m);
                holder.durationText.setText(duration);
                // The info line comes from MediaFiles.formatInfo on the path, independent of the
                // metadata read earlier.
                String audio = MediaFiles.formatInfo(item.path);
                holder.infoText.setText(audio);
            }
        }
    }

    /**
     * Looks up the row's views once per holder.
     */
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public TextView nameText;

        public TextView durationText;

        public TextView infoText;

        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.d6);
            nameText = itemView.findViewById(R.id.h8);
            TextView subNameText = itemView.findViewById(R.id.gx);
            durationText = itemView.findViewById(R.id.h6);
            infoText = itemView.findViewById(R.id.he);
            // Row clicks go to the activity's onClick, which acts only on the ids listed in its
            // switch.
            itemView.setOnClickListener(Video2AudioActivity.this);
        }
    }
}
