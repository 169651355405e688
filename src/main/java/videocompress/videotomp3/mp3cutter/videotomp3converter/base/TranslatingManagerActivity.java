/*
 * Shows the progress of the single compression task passed in the launching intent and reacts when
 * it finishes. While the activity is resumed it is the task store's listener. Every add, update,
 * done or remove event goes through notifyProgressChanged, which posts a redraw of the thumbnail,
 * file name, progress bar and status texts. onResume re-reads the store's cached entities, so a
 * state reached while paused is still shown. A finished task counts toward a daily counter that
 * can open the rating dialog. Leaving the screen goes through exitActivity, which renders an
 * express ad when one is loaded.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.base;

import common.media.MediaFiles;

import app.ads.ui.AdConfig;
import app.ads.ui.RatingDialogUtil;
import app.media.compress.task.CompressTaskStore;

import app.ads.util.DateFormatter;
import app.media.video.core.compress.CompressListener;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.ResultEditDialog;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

public class TranslatingManagerActivity extends BaseThreadHandlerActivity implements View.OnClickListener {


    public View resultButton;
    public ProgressBar progressBar;
    public TextView percentText;
    /**
     * The task this screen tracks, read from the intent in onCreate. Updates are matched against
     * it with equals, so an update may come as a different instance than this one.
     */
    public CompressEntity compressEntity;
    public ImageView thumbnailView;
    public TextView fileNameText;
    public TextView infoText;
    public ImageView doneIcon;
    public TextView statusText;

    /**
     * Every store event, removal included, is handled the same way: a redraw from the event's
     * entity.
     */
    public CompressListener progressListener = new CompressListener() {
        @Override
        public void onAdded(CompressEntity compressEntity) {
            notifyProgressChanged(compressEntity);
        }

        @Override
        public void onUpdated(CompressEntity compressEntity) {
            notifyProgressChanged(compressEntity);
        }

        @Override
        public void onDone(CompressEntity compressEntity) {
            notifyProgressChanged(compressEntity);
        }

        @Override
        public void onRemoved(CompressEntity compressEntity) {
            notifyProgressChanged(compressEntity);
        }
    };


    /**
     * The redraw runs inside a Runnable given to post, not directly on the calling thread. Only an
     * entity equal to the tracked one is drawn; a null entity or another task's update is only
     * logged.
     */
    public void notifyProgressChanged(final CompressEntity compressEntity) {
        post(new Runnable() {
            @Override
            public void run() {
                Log.i("TranslatingManager", "notifyProgressChanged " + (compressEntity == null ? "compressEntity is null" : compressEntity.progress));
                if (TranslatingManagerActivity.this.compressEntity != null && compressEntity != null && compressEntity.equals(TranslatingManagerActivity.this.compressEntity)) {
                    if (compressEntity != null) {

                        // progress is a percent for 0 to 99; 100 and above means done, -1 and -2
                        // are special states.
                        int progress = compressEntity.progress;
                        // The thumbnail source depends on state. A finished task shows its output
                        // file. Any value under 100, including -1 and -2, shows inputPath, or
                        // sourceFile when inputPath is null.
                        if (progress >= 100) {
                            Glide.with(TranslatingManagerActivity.this)
                                    .load(Uri.fromFile(new File(compressEntity.outputPath)))
                                    .into(thumbnailView);
                        } else {
                            if (compressEntity.inputPath == null) {
                                if (compressEntity.sourceFile != null) {
                                    Glide.with(TranslatingManagerActivity.this)
                                            .load(Uri.fromFile(compressEntity.sourceFile.file))
                                            .into(thumbnailView);
                                }
                            } else {
                                Glide.with(TranslatingManagerActivity.this)
                                        .load(Uri.fromFile(new File(compressEntity.inputPath)))
                                        .into(thumbnailView);
                            }
                        }

                    }

                    // An empty outputPath leaves the previously shown name unchanged.
                    if (!TextUtils.isEmpty(compressEntity.outputPath)) {
                        fileNameText.setText(new File(compressEntity.outputPath).getName());
                    }

                    // The done icon is hidden on every update and only turned back on in the
                    // finished branch below.
                    doneIcon.setVisibility(View.GONE);

                    // The branches are checked in order. -2 and -1 hide the bar. Any other value
                    // under 100, for example 42, sets the bar to 42 and the text to "42%".
                    if (compressEntity.progress == -2) {
                        progressBar.setVisibility(View.GONE);
                        percentText.setText("压缩失败");
                    } else if (compressEntity.progress == -1) {
                        progressBar.setVisibility(View.GONE);
                        percentText.setText(R.string.ct);
                    } else if (compressEntity.progress < 100) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(compressEntity.progress);
                        percentText.setText(compressEntity.progress + "%");
                        statusText.setText(R.string.aj);
                    } else if (compressEntity.progress >= 100) {
                        // If the status text already shows R.string.ci, this finish was handled
                        // before, so repeated done events for the same task are not counted again.
                        // Counting also stops once RatingDialogUtil reports the rating flow
                        // finished.
                        if (!getString(R.string.ci).equals(statusText.getText().toString())) {
                            if (!RatingDialogUtil.isStarFinished(TranslatingManagerActivity.this)) {
                                // Daily compression counter; the rating dialog shows on every other completion
                                String dateStr = DateFormatter.format(System.currentTimeMillis(), "yyyy/MM/dd");
                                // Building the key from today's date means each new day starts
                                // from the default count of 0.
                                String countKey = dateStr + "compress_count";
                                Log.d("vedit", countKey);
                                int compressCount = (Integer) MediaFiles.get(TranslatingManagerActivity.this, countKey, 0);
                                // The count is checked before it is incremented. Stored counts 0,
                                // 1, 2, 3 and 4 give no dialog, no dialog, dialog, no dialog,
                                // dialog, so the 3rd and 5th finishes of a day show it.
                                if (compressCount % 2 == 0 && compressCount != 0) {
                                    RatingDialogUtil.showRatingDialog(TranslatingManagerActivity.this);
                                }
                                compressCount++;
                                MediaFiles.put(TranslatingManagerActivity.this, countKey, compressCount);
                            }
                        }

                        progressBar.setVisibility(View.GONE);
                        statusText.setText(R.string.ci);
                        percentText.setText(R.string.ci);
                        doneIcon.setVisibility(View.VISIBLE);

                        String title = getString(R.string.ci);
                        getSupportActionBar().setTitle(title);

                        infoText.setText(MediaFiles.formatInfo(compressEntity.outputPath));
                    }
                    // onClick reads this tag. Until the first matching update the tag is absent,
                    // and a click on the result button does nothing.
                    resultButton.setTag(R.id.g4, compressEntity);
                }

            }
        });
    }

    @Override
    public void onAdClosed() {
        finish();
    }

    /**
     * Back, the status-text click and the up arrow all come here. With a loaded express ad the ad
     * is rendered instead of finishing; otherwise the screen finishes at once, and onAdClosed also
     * finishes it.
     */
    public void exitActivity(){
        if(expressAd != null){
            renderExpressAd();
        }else{
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bb) {
            Object tag = v.getTag(R.id.g4);
            if (tag != null && tag instanceof CompressEntity) {
                CompressEntity compressEntity = (CompressEntity) tag;
                // The dialog opens only for a finished task. It receives the output path and a
                // TranslatingDialogOwner that pairs this activity with the dialog as its listener.
                if (compressEntity.progress >= 100) {
                    ResultEditDialog editDialog = new ResultEditDialog(this);
                    editDialog.filePath = compressEntity.outputPath;
                    editDialog.listener = new TranslatingDialogOwner(this, editDialog);
                    editDialog.show();
                }
            }


        } else if (id == R.id.gu) {
            exitActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(true);
        mActionBar.setTitle(R.string.ct);

        thumbnailView = (ImageView) findViewById(R.id.d0);
        doneIcon = (ImageView) findViewById(R.id.d1);
        fileNameText = (TextView) findViewById(R.id.h8);
        infoText = (TextView) findViewById(R.id.he);
        percentText = (TextView) findViewById(R.id.hg);
        progressBar = (ProgressBar) findViewById(R.id.ec);
        // Matches progress, which is used directly as the percent.
        progressBar.setMax(100);
        resultButton = findViewById(R.id.bb);
        resultButton.setOnClickListener(this);

        compressEntity = getIntent().getParcelableExtra("CompressEntity");

        statusText = (TextView) findViewById(R.id.gu);
        statusText.setOnClickListener(this);

        // This call must come after the findViewById calls, because the posted redraw uses those
        // views. Without a "CompressEntity" extra the tracked entity is null, and nothing is drawn
        // until a matching update arrives, which can never match.
        notifyProgressChanged(compressEntity);
        loadInteractionAd(AdConfig.FULL_VIDEO_AD_ID);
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
    public void onPause() {
        super.onPause();
        // The store keeps a single listener, so events while paused are not delivered; onResume
        // redraws from the store instead.
        CompressTaskStore.Holder.INSTANCE.instance.listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered before the cache is re-read, so an event arriving during the
        // loop below is still delivered.
        CompressTaskStore.Holder.INSTANCE.instance.listener = progressListener;
        // A task that finished while paused is drawn from the store's finished entity.
        for (CompressEntity entity : new ArrayList<>(CompressTaskStore.Holder.INSTANCE.instance.cachedEntities.values())) {
            if (entity.equals(compressEntity)) {
                notifyProgressChanged(entity);
            }
        }
    }


}
