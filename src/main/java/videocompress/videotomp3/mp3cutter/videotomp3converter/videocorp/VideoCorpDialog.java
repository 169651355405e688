/*
 * Collects an output name and target resolution for a video range and turns them into a queued
 * CompressEntity. The caller sets videoPath, startTime and duration before show, and onCreate then
 * binds the views and calls loadVideo. loadVideo reads the width, height and duration with
 * MediaMetadataRetriever and caps the profile by the shorter side. It builds one ResolutionOption
 * per allowed profile through addResolutions and feeds their labels to the spinner, whose
 * selection sets selectedResolution. Confirm builds the output path, enqueues the entity in
 * CompressTaskStore and opens TranslatingManagerActivity with it.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.videocorp;

import app.media.compress.task.CompressTaskStore;
import app.model.MediaItem;
import app.profile.VideoResolution;
import common.media.MediaFiles;
import common.util.KeyUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import videocompress.videotomp3.mp3cutter.videotomp3converter.base.TranslatingManagerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

public class VideoCorpDialog extends Dialog implements View.OnClickListener {
    public String videoPath;
    /**
     * startTime and duration are in milliseconds. duration also drives the size estimate.
     */
    public long startTime;
    public long duration;
    public EditText fileNameInput;
    public Spinner resolutionSpinner;
    public TextView estimatedSizeText;
    public TextView confirmButton;
    public TextView cancelButton;
    public List<VideoCorpDialog.ResolutionOption> resolutions;
    public File videoFile;
    /**
     * Set only by the spinner's selection callback. Confirm refuses to continue while this is
     * null.
     */
    public ResolutionOption selectedResolution;

    public VideoCorpDialog(@NonNull Context context) {
        super(context, R.style.dl);
    }

    /**
     * One spinner entry: the profile, the computed output width and height, and a formatted
     * estimated size.
     */
    public class ResolutionOption {
        public VideoResolution profile;
        public int width;
        public int height;
        public String sizeLabel;

        public ResolutionOption(VideoResolution profile, int width, int height, String sizeLabel) {
            this.profile = profile;
            this.width = width;
            this.height = height;
            this.sizeLabel = sizeLabel;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.at);
        this.fileNameInput = (EditText)this.findViewById(R.id.by);
        this.resolutionSpinner = (Spinner)this.findViewById(R.id.fn);
        this.estimatedSizeText = (TextView)this.findViewById(R.id.hp);
        this.confirmButton = (TextView)this.findViewById(R.id.h2);
        this.cancelButton = (TextView)this.findViewById(R.id.h3);
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(this.videoPath)) {
            this.loadVideo(this.videoPath);
        }

    }

    // Adds every resolution profile up to maxProfile, with an estimated output size for the clip
    public final LinkedHashMap<String, VideoCorpDialog.ResolutionOption> addResolutions(int maxProfile, MediaItem item, LinkedHashMap<String, VideoCorpDialog.ResolutionOption> options) {
        // A null map returns null. A maxProfile below 240 returns the map unchanged and empty.
        if (options == null) {
            return null;
        } else {
            if (maxProfile >= 240) {
                VideoResolution[] values = VideoResolution.values();
                int count = values.length;

                for(int i = 0; i < count; ++i) {
                    VideoResolution resolution = values[i];
                    // A null item skips every profile. Profiles above maxProfile are skipped as
                    // well.
                    if (resolution.profile <= maxProfile && item != null) {
                        int[] size = MediaFiles.computeSize(item.width, item.height, resolution);
                        // The duration is truncated to whole seconds by long division before
                        // rounding, so 9999 ms counts as 9 s. The seconds are then multiplied by
                        // size[2] and divided by 1024 and 8 to give kilobytes. For example, 10 s
                        // with size[2] = 819200 gives 1000 KB, which is passed on as 1024000
                        // bytes.
                        float estimatedKb = Math.round(this.duration / 1000L) * 1.0F * size[2] / 1024.0F / 8.0F + 0.0F;
                        LinkedHashMap<String, ResolutionOption> resolutionOptionLinkedHashMap = options;
                        // Keys look like "480P". LinkedHashMap keeps the order of
                        // VideoResolution.values(), and that order becomes the spinner order.
                        String key = resolution.profile + "P";
                        VideoCorpDialog.ResolutionOption value = new ResolutionOption(resolution, size[0], size[1], MediaFiles.formatSize((long)(estimatedKb * 1024.0F)));
                        resolutionOptionLinkedHashMap.put(key, value);
                    }
                }
            }

            return options;
        }
    }

    public final void loadVideo(String path) {
        if (!TextUtils.isEmpty(path)) {
            // The File is built from the videoPath field, while the retriever below uses the
            // argument. Both callers pass the same value.
            this.videoFile = new File(this.videoPath);
            if (this.videoFile.exists()) {
                String name = this.videoFile.getName();
                // Drops the extension, so "clip.mp4" shows as "clip".
                int dot = name.lastIndexOf('.');
                this.fileNameInput.setText(dot > 0 ? name.substring(0, dot) : name);
                MediaItem item = new MediaItem();
                item.path = path;
                MediaMetadataRetriever retriever = null;

                try {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(path);
                    String widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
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
                    Log.e("VideoCorpDialog", (new File(path)).getName() + ":" + e.getMessage());
                } finally {
                    try {
                        // If the constructor threw, retriever is null here, and the resulting
                        // exception is caught and printed.
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The largest profile offered depends on the shorter side of the video
                LinkedHashMap options = new LinkedHashMap();
                // Each pair of branches tests the shorter side against a threshold, from 960 down
                // to 240. For example, 1920x1080 has height 1080 > 960, so the cap is 960.
                // 1280x720 fails 720 > 720 but passes 720 > 640, so the cap is 640. Portrait
                // 720x1280 is tested on its width, 720, and also gets 640. A shorter side of 240
                // or less matches no branch and leaves the map empty.
                if (item.width >= item.height && item.height > 960) {
                    options = this.addResolutions(960, item, options);
                } else if (item.width < item.height && item.width > 960) {
                    options = this.addResolutions(960, item, options);
                } else if (item.width >= item.height && item.height > 720) {
                    options = this.addResolutions(720, item, options);
                } else if (item.width < item.height && item.width > 720) {
                    options = this.addResolutions(720, item, options);
                } else if (item.width >= item.height && item.height > 640) {
                    options = this.addResolutions(640, item, options);
                } else if (item.width < item.height && item.width > 640) {
                    options = this.addResolutions(640, item, options);
                } else if (item.width >= item.height && item.height > 480) {
                    options = this.addResolutions(480, item, options);
                } else if (item.width < item.height && item.width > 480) {
                    options = this.addResolutions(480, item, options);
                } else if (item.width >= item.height && item.height > 360) {
                    options = this.addResolutions(360, item, options);
                } else if (item.width < item.height && item.width > 360) {
                    options = this.addResolutions(360, item, options);
                } else if (item.width >= item.height && item.height > 320) {
                    options = this.addResolutions(320, item, options);
                } else if (item.width < item.height && item.width > 320) {
                    options = this.addResolutions(320, item, options);
                } else if (item.width >= item.height && item.height > 240) {
                    options = this.addResolutions(240, item, options);
                } else if (item.width < item.height && item.width > 240) {
                    options = this.addResolutions(240, item, options);
                }

                // The list keeps the map's insertion order, so a spinner position indexes the same
                // option here.
                this.resolutions = new ArrayList(((LinkedHashMap)options).values());
                ArrayList labels = new ArrayList();
                Iterator iterator = this.resolutions.iterator();

                while(iterator.hasNext()) {
                    VideoCorpDialog.ResolutionOption option = (VideoCorpDialog.ResolutionOption)iterator.next();
                    // Labels put the height first, for example "1080*1920".
                    labels.add(option.height + "*" + option.width);
                }

                ArrayAdapter adapter = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, labels);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.resolutionSpinner.setAdapter(adapter);
                this.resolutionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The prefix text comes from R.string.ad, followed by the option's
                        // formatted size.
                        VideoCorpDialog.this.estimatedSizeText.setText(VideoCorpDialog.this.getContext().getString(R.string.ad) + ((ResolutionOption) resolutions.get(position)).sizeLabel);
                        VideoCorpDialog.this.selectedResolution = (ResolutionOption) resolutions.get(position);
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        // R.id.h2 is the confirm button and R.id.h3 is cancel. After confirm, control falls into
        // default and breaks, so it never reaches the cancel case.
        switch (view.getId()) {
            case R.id.h2:
                if (this.fileNameInput != null && this.fileNameInput.getText() != null) {
                    // An empty name shows a toast and leaves the dialog open.
                    if (TextUtils.isEmpty(this.fileNameInput.getText().toString())) {
                        Toast.makeText(this.getContext(), "请输入文件名", 0).show();
                        break;
                    }
                    // No resolution is offered for a video this small or one whose size is unknown.
                    if (this.selectedResolution == null) {
                        Toast.makeText(this.getContext(), "该视频分辨率过低，无法压缩", 0).show();
                        break;
                    }

                    // Only the parent directory of this result is kept. The file name becomes
                    // "vcorp_" plus the current milliseconds plus the entered name, for example
                    // vcorp_<millis>clip.
                    String outputPath = MediaFiles.buildOutputPath(this.videoPath, "vcorp_");
                    outputPath = (new File(outputPath)).getParent() + File.separator + "vcorp_" + System.currentTimeMillis() + this.fileNameInput.getText().toString();
                    // The check is case-sensitive, so a name ending in ".MP4" still gets ".mp4"
                    // appended.
                    if (!outputPath.endsWith(".mp4")) {
                        outputPath = KeyUtil.concat(outputPath, ".mp4");
                    }

                    // deleteSource is false, so the source video is kept.
                    CompressEntity entity = new CompressEntity(this.videoPath, outputPath, this.selectedResolution.profile, false);
                    // Narrowing to int wraps for values above Integer.MAX_VALUE milliseconds.
                    entity.startTime = (int) startTime;
                    entity.duration = (int)this.duration;
                    // The entity is queued before the activity starts. Through the extra, the
                    // activity gets a Parcel-rebuilt copy that carries only the parceled fields.
                    CompressTaskStore.Holder.INSTANCE.instance.enqueue(entity);
                    Intent intent = new Intent(this.getContext(), TranslatingManagerActivity.class);
                    intent.putExtra("CompressEntity", entity);
                    this.getContext().startActivity(intent);
                    this.dismiss();
                }
            default:
                break;
            case R.id.h3:
                this.dismiss();
        }

    }
}
