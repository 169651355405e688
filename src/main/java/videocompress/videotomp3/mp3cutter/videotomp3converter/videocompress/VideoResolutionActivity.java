/*
 * Lets the user pick a compression resolution for videos chosen on an earlier screen, then queues
 * the compression jobs. onCreate reads the selected paths from the intent and calls
 * dispatchEvent(1), which reaches dispatchMessage. That step reads each file's size and metadata,
 * builds the tier options through addProfileOption, picks the first option and posts messages 1
 * and 2 for handleUiMessage to show. A row click replaces selectedResolution and rebinds the list.
 * The convert button turns each large enough video into a CompressEntity, enqueues them in
 * CompressTaskStore and opens VCompressManagerActivity. videoInfos, resolutionItems and
 * selectedResolution are shared by both message paths and the click handlers.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress;

import common.media.MediaFiles;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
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
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.adapter.BaseRecyclerAdapter;
import app.model.MediaItem;
import app.profile.VideoResolution;
import app.media.compress.task.CompressTaskStore;
import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseThreadHandlerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

/**
 * 视频分辨率选择支持界面<br>
 */
public class VideoResolutionActivity extends BaseThreadHandlerActivity implements View.OnClickListener {

    /**
     * One MediaItem per selected path, built in dispatchMessage; addProfileOption sums its
     * estimates over this list and the convert click reads it to build jobs.
     */
    public List<MediaItem> videoInfos;
    public RecyclerView recyclerView;
    public TextView summaryText;
    public ResolutionAdapter adapter;
    public View convertButton;
    /**
     * Comes from the "extra_result_selection_path" intent extra; when it is null or empty,
     * dispatchMessage does nothing, so no summary or options appear and selectedResolution stays
     * null.
     */
    public List<String> selectedPaths;
    /**
     * Set to the first built option, then replaced by row clicks; it stays null when no tier fits,
     * and the convert click then shows a toast and stops.
     */
    public ResolutionItem selectedResolution;
    public Switch compressSwitch;
    public List<ResolutionItem> resolutionItems;
    /**
     * When true, the option cap comes from the video with the largest shorter side; when false,
     * from the one with the smallest, so every offered tier fits every video.
     */
    public boolean defaultBestResolution = true;


    /**
     * One row of the option list: the tier, its "NNNP" label, the signed percent change and the
     * estimated size text.
     */
    public class ResolutionItem {
        public VideoResolution profile;

        public String label;

        public String sizeText;

        public String diffText;

        public ResolutionItem(VideoResolution profile, String label, String diffText, String sizeText) {
            this.profile = profile;
            this.label = label;
            this.sizeText = sizeText;
            this.diffText = diffText;
        }

        /**
         * Compares only the three texts, not profile, so two items built from the same tier and
         * inputs count as equal; onBindViewHolder relies on this to mark the selected row.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof ResolutionItem) {
                ResolutionItem other = (ResolutionItem) obj;
                return TextUtils.equals(label, other.label)
                        && TextUtils.equals(sizeText, other.sizeText)
                        && TextUtils.equals(diffText, other.diffText);
            }
            return false;
        }

    }


    /**
     * Row holder; its click handler reads back the ResolutionItem that onBindViewHolder stored in
     * the row's tag.
     */
    public class ResolutionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView labelText;

        public TextView sizeText;

        public ImageView selectedIcon;

        public TextView diffText;

        public ImageView badgeIcon;

        public ResolutionHolder(@NonNull View itemView) {
            super(itemView);
            selectedIcon = itemView.findViewById(R.id.d2);
            labelText = itemView.findViewById(R.id.hb);
            sizeText = itemView.findViewById(R.id.gz);
            diffText = itemView.findViewById(R.id.gy);
            badgeIcon = itemView.findViewById(R.id.cw);
            itemView.setOnClickListener(this);
        }


        /**
         * A click before the row is bound finds no tag and is ignored; otherwise the whole list is
         * rebound so the old row loses its selected icon and the new one gains it.
         */
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.g4);
            if (tag != null && tag instanceof ResolutionItem) {
                selectedResolution = (ResolutionItem) tag;
                adapter.notifyDataSetChanged();
            }
        }
    }

    public class ResolutionAdapter extends BaseRecyclerAdapter {


        public ResolutionAdapter(Context context) {
            super(context);
        }

        /**
         * Texts are set only when not empty, so an empty field leaves whatever text the view
         * already holds.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ResolutionHolder resolutionHolder = (ResolutionHolder) holder;
            Object object = items == null ? null : items.get(position);
            ResolutionItem resolutionItem = (ResolutionItem) object;
            if (resolutionItem != null) {
                if (!TextUtils.isEmpty(resolutionItem.label)) {
                    resolutionHolder.labelText.setText(resolutionItem.label);
                }

                if (!TextUtils.isEmpty(resolutionItem.sizeText)) {
                    resolutionHolder.sizeText.setText(resolutionItem.sizeText);
                }

                if (!TextUtils.isEmpty(resolutionItem.diffText)) {
                    resolutionHolder.diffText.setText(resolutionItem.diffText);
                }

                // Drawable dr marks the row equal to selectedResolution, and ds marks every other
                // row.
                if (getSelectedResolution(VideoResolutionActivity.this) != null
                        && getSelectedResolution(VideoResolutionActivity.this).equals(resolutionItem)) {
                    resolutionHolder.selectedIcon.setImageResource(R.drawable.dr);
                } else {
                    resolutionHolder.selectedIcon.setImageResource(R.drawable.ds);
                }

                // The extra badge is shown only on the _480P tier and hidden on the rest.
                if (resolutionItem.profile == VideoResolution._480P) {
                    resolutionHolder.badgeIcon.setVisibility(View.VISIBLE);
                } else {
                    resolutionHolder.badgeIcon.setVisibility(View.GONE);
                }

                // Stores the item on the row so ResolutionHolder.onClick can recover it without
                // the position.
                resolutionHolder.itemView.setTag(R.id.g4, resolutionItem);
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View convertView = LayoutInflater.from(VideoResolutionActivity.this)
                    .inflate(R.layout.b4, viewGroup,
                            false);
            return new ResolutionHolder(convertView);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowTitleEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setDisplayUseLogoEnabled(true);
        supportActionBar.setTitle(R.string.c_);

        Intent intent = getIntent();
        intent.getParcelableArrayListExtra("extra_result_selection");
        selectedPaths = intent.getStringArrayListExtra("extra_result_selection_path");
        // Starts the measuring step handled by dispatchMessage case 1; its results reach the views
        // only through messages 1 and 2.
        dispatchEvent(1);
        summaryText = (TextView) findViewById(R.id.hc);
        recyclerView = (RecyclerView) findViewById(R.id.ew);
        adapter = new ResolutionAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The click handler matches this button by the same id, R.id.gy.
        convertButton = findViewById(R.id.gy);
        convertButton.setOnClickListener(this);
        compressSwitch = findViewById(R.id.g2);
        // The switch state becomes the deleteSource flag of every CompressEntity built on convert.
        compressSwitch.setChecked(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Applies results posted by dispatchMessage to the views.
     */
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1: {
                int totalSelection = msg.arg1;
                // The sender stores a float in msg.obj, so this unboxing cast must match what
                // dispatchMessage puts there.
                float totalSizeInMB = (Float) msg.obj;
                summaryText.setText(this.getString(R.string.aw, totalSelection, totalSizeInMB));
            }
            break;
            case 2: {
                // The list is added in map insertion order; selectedResolution is already set, so
                // the first row appears selected when bound.
                if (resolutionItems != null && resolutionItems.size() > 0) {
                    adapter.addItems(resolutionItems);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Case 1 measures every selected file and builds the tier options, then posts the results.
     */
    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 1: {
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    int totalSelection = selectedPaths.size();
                    float totalSizeInMB = 0f;
                    videoInfos = new ArrayList<>();
                    MediaItem minItem = null;
                    MediaItem maxItem = null;
                    double originalSizeInKB = 0;
                    for (String filePath : selectedPaths) {
                        // Value key 3 goes into the total shown in the summary; value key 2 goes
                        // into the base used for each tier's percent change.
                        float size = (float) MediaFiles.getMediaValue(filePath, 3);
                        originalSizeInKB += MediaFiles.getMediaValue(filePath, 2);
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.path = filePath;
                        // One retriever per file, released in finally so a failed read still frees
                        // it.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(filePath);
                            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            // Empty metadata leaves the field at its MediaItem default; a
                            // non-numeric value throws, and the catch logs the file name and
                            // message and skips the rest of that read.
                            if (!TextUtils.isEmpty(width)) {
                                mediaItem.width = Integer.parseInt(width);
                            }
                            if (!TextUtils.isEmpty(height)) {
                                mediaItem.height = Integer.parseInt(height);
                            }
                            if (!TextUtils.isEmpty(durationStr)) {
                                mediaItem.duration = Long.parseLong(durationStr);
                            }
                        } catch (Exception e) {
                            Log.e("VideoResolutionActivity", new File(filePath).getName() +":"+ e.getMessage());

                        } finally {
                            try {
                                retriever.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The first file becomes both min and max; later files replace them only
                        // on a strictly smaller or larger shorter side, so ties keep the earlier
                        // file.
                        if (minItem == null) {
                            minItem = mediaItem;
                            maxItem = minItem;
                        } else {
                            // Files are ranked by their shorter side: a 1920x1080 video (1080) and
                            // a 1280x720 video (720) make the first maxItem and the second
                            // minItem.
                            int maxSide = maxItem.width < maxItem.height ? maxItem.width : maxItem.height;
                            int minSide = minItem.width < minItem.height ? minItem.width : minItem.height;
                            int mediaSide = mediaItem.width < mediaItem.height ? mediaItem.width : mediaItem.height;
                            if (mediaSide < minSide) {
                                minItem = mediaItem;
                            }
                            if (mediaSide > maxSide) {
                                maxItem = mediaItem;
                            }
                        }
                        videoInfos.add(mediaItem);
                        totalSizeInMB += size;
                    }

                    if (!defaultBestResolution) {
                        maxItem = minItem;
                    }
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    // Despite its name, maxSide is the shorter side of maxItem. Each branch below
                    // also tests the shorter side, so the cap is the highest tier it reaches. A
                    // 1920x1080 video caps at 960, and a 1280x720 video caps at 720.
                    int maxSide = maxItem.width < maxItem.height ? maxItem.width : maxItem.height;
                    // Portrait example 720x1280: the shorter side is 720, the 960 tests fail,
                    // width >= height is false, and width >= 720 holds, so the cap is 720. A
                    // shorter side below 240 matches no branch and leaves the map empty.
                    if (maxSide >= 960) {
                        addProfileOption(960, originalSizeInKB, linkedHashMap);
                    } else if (maxItem.width < maxItem.height && maxItem.width >= 960) {
                        addProfileOption(960, originalSizeInKB, linkedHashMap);
                    } else if (maxItem.width >= maxItem.height && maxItem.height >= 720) {
                        addProfileOption(720, originalSizeInKB, linkedHashMap);
                    } else if (maxItem.width < maxItem.height && maxItem.width >= 720) {
                        addProfileOption(720, originalSizeInKB, linkedHashMap);
                    } else if (maxItem.width >= maxItem.height && maxItem.height >= 640) {
                        addProfileOption(640, originalSizeInKB, linkedHashMap);
                    } else if (maxItem.width < maxItem.height && maxItem.width >= 640) {
                        addProfileOption(640, originalSizeInKB, linkedHashMap);
                    } else if (maxItem.width >= maxItem.height && maxItem.height >= 480) {
                        addProfileOption(480, originalSizeInKB, linkedHashMap);
                    } else if (maxItem.width < maxItem.height && maxItem.width >= 480) {
                        addProfileOption(480, originalSizeInKB, linkedHashMap);
                    } else if (maxItem.width >= maxItem.height && maxItem.height >= 360) {
                        addProfileOption(360, originalSizeInKB, linkedHashMap);
                    } else if (maxItem.width < maxItem.height && maxItem.width >= 360) {
                        addProfileOption(360, originalSizeInKB, linkedHashMap);
                    } else if (maxItem.width >= maxItem.height && maxItem.height >= 320) {
                        addProfileOption(320, originalSizeInKB, linkedHashMap);
                    } else if (maxItem.width < maxItem.height && maxItem.width >= 320) {
                        addProfileOption(320, originalSizeInKB, linkedHashMap);
                    } else if (maxItem.width >= maxItem.height && maxItem.height >= 240) {
                        addProfileOption(240, originalSizeInKB, linkedHashMap);
                    } else if (maxItem.width < maxItem.height && maxItem.width >= 240) {
                        addProfileOption(240, originalSizeInKB, linkedHashMap);
                    }
                    //-----------数据准备完毕
                    resolutionItems = new ArrayList<>(linkedHashMap.values());
                    // The first option is the first VideoResolution constant, in enum order, whose
                    // value is not above the cap.
                    if (resolutionItems != null && resolutionItems.size() > 0) {
                        selectedResolution = resolutionItems.get(0);
                    }

                    // Views are updated only through messages 1 and 2, which handleUiMessage
                    // receives: one carries the count and total size, the other the option list.
                    Message message = obtainMessage(1);
                    message.obj = totalSizeInMB;
                    message.arg1 = totalSelection;
                    message.sendToTarget();

                    Message message2 = obtainMessage(2);
                    message2.sendToTarget();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Adds one item per VideoResolution tier whose value is at most maxSide, keyed by its label,
     * so a repeated value replaces the earlier entry. It returns null for a null map and the map
     * unchanged when maxSide is below 240.
     */
    public final LinkedHashMap addProfileOption(int maxSide, double originalSizeInKB, LinkedHashMap linkedHashMap) {
        if (linkedHashMap == null) {
            return null;
        }
        if (maxSide < 240) {
            return linkedHashMap;
        }

        for (VideoResolution profile : VideoResolution.values()) {
            if (profile.profile <= maxSide) {
                // With no measured videos, no option is added for any tier.
                if (videoInfos != null) {
                    float totalSizeInKB = 0;
                    for (MediaItem info : videoInfos) {
                        // Element 2 of the result scales with duration to form the estimate; the
                        // other elements are not used here.
                        int[] size = MediaFiles.computeSize(info.width, info.height, profile);
                        // info.duration is a long in milliseconds, so duration / 1000 is integer
                        // division and Math.round gets a whole number: 59999 ms counts as 59 s.
                        // Example: 60000 ms with size[2] = 2048 gives 60 * 2048 / 1024 / 8 = 15.
                        totalSizeInKB += 1.0f * Math.round(info.duration / 1000) * size[2] / 1024 / 8;
                    }
                    // originalSizeInKB is the sum of MediaFiles.getMediaValue(path, 2) over all
                    // selected files, so this ratio compares the estimate with that total rather
                    // than with any single file.
                    double rate = (float) (totalSizeInKB / originalSizeInKB);
                    // Example: an estimate of 15 against an original total of 20 gives rate 0.75,
                    // shown as "-25%"; a rate above 1 is shown with "+". A zero original total
                    // with a zero estimate gives NaN and "-0%"; with a positive estimate it gives
                    // Infinity, which the int cast turns into Integer.MAX_VALUE.
                    int lostDegree = (int) (100 * (Math.abs(1 - rate)));
                    // The size text is the R.string.ad prefix plus formatSize of the estimate
                    // times 1024, cast to long, so fractions of a byte are dropped.
                    linkedHashMap.put(profile.profile + "P",
                            new ResolutionItem(profile, profile.profile + "P",
                                    (rate > 1 ? "+" : "-") + lostDegree + "%",
                                    getString(R.string.ad) + MediaFiles.formatSize((long) (totalSizeInKB * 1024)))
                    );
                }

            }
        }

        return linkedHashMap;
    }

    /**
     * Handles only the convert button; other ids fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gy) {
            // Null here means no tier was built, as with videos whose shorter side is below 240,
            // or that the measuring step has not set it yet.
            if (selectedResolution == null) {
                Toast.makeText(this, "该视频分辨率过低，无法压缩", Toast.LENGTH_SHORT).show();
                return;
            }

            if (videoInfos != null && videoInfos.size() > 0) {
                List<CompressEntity> entities = null;
                for (MediaItem info : videoInfos) {
                    // A video is queued only when both sides reach the tier value: with tier 720,
                    // 1280x720 passes but 1280x540 is skipped. When the cap came from the largest
                    // video, smaller ones can be left out.
                    if (info.width >= selectedResolution.profile.profile && info.height >= selectedResolution.profile.profile) {
                        boolean deleteSource = compressSwitch.isChecked();
                        // Output paths carry the "vcompress_" prefix, the same prefix passed to
                        // the manager screen below.
                        String targetPath = MediaFiles.buildOutputPath(info.path, "vcompress_");
                        CompressEntity ce = null;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(info.path);
                            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            // Duration is read again and parsed as an int; a missing or
                            // non-numeric value throws before the entity is built, so that video
                            // is skipped.
                            int duration = Integer.parseInt(durationStr);
                            ce = new CompressEntity(info.path,
                                    targetPath,
                                    selectedResolution.profile,
                                    deleteSource);
                            ce.status = 0;
                            ce.duration = duration;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                retriever.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (ce != null) {
                            // The list is made only when the first entity succeeds, so if no video
                            // qualifies, null is passed to enqueueAll.
                            if (entities == null) {
                                entities = new ArrayList<>();
                            }
                            entities.add(ce);
                        }
                    }
                }

                CompressTaskStore.Holder.INSTANCE.instance.enqueueAll(entities);

            }

            // Runs whenever a tier is selected, even if no job was queued, so the manager screen
            // always opens after a convert click.
            startActivity(VCompressManagerActivity.createIntent(this, "vcompress_"));
        }

    }

    /**
     * Static accessor that onBindViewHolder uses to compare each row with the current selection.
     */
    public static ResolutionItem getSelectedResolution(VideoResolutionActivity activity) {
        return activity.selectedResolution;
    }

}
