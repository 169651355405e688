/*
 * Each test starts from TranslatingManagerActivity opened for one 480p entity at 40 %, whose
 * output file exists on disk, with the store listener registered by the screen.
 * finishAndOpenResult marks the entity done, caches it under hashKey(outputPath, format), tells
 * the listener, and clicks bb to get the result dialog, whose buttons rename, save, open and share
 * the file. awaitDismissed is needed because the dialog only closes after work done off the main
 * thread. The @After drops the listener and the cached entries so that later tests start clean.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.ads.util.DateFormatter;
import app.media.compress.task.CompressTaskStore;
import app.profile.VideoResolution;
import common.media.MediaFiles;
import videocompress.videotomp3.mp3cutter.videotomp3converter.base.TranslatingManagerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The progress screen of one task and the actions on its result.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    CompressTaskStore store = CompressTaskStore.Holder.INSTANCE.instance;
    CompressEntity entity;
    TranslatingManagerActivity activity;

    @Before
    public void openProgressScreen() throws Exception {
        // A real file, so that rename, open and share act on an existing path.
        File output = new File(MediaFiles.getOutputFolder(), "vcompress_beach.mp4");
        output.createNewFile();
        entity = new CompressEntity("/sdcard/DCIM/beach.mp4", output.getAbsolutePath(), VideoResolution._480P, false);
        entity.progress = 40;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslatingManagerActivity.class);
        // The screen reads its task from this extra.
        intent.putExtra("CompressEntity", entity);
        activity = Robolectric.buildActivity(TranslatingManagerActivity.class, intent).setup().get();
        // Runs posted startup work, which registers store.listener; the tests call it right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void leaveStore() {
        // Drops the listener so that a later test's store calls don't reach this test's screen.
        store.listener = null;
        store.cachedEntities.clear();
    }

    /**
     * Finishes the task as the store does and opens the result dialog from the progress screen.
     */
    ResultEditDialog finishAndOpenResult() {
        // Caches the entity before onDone, as the store does, so that anything the screen reads
        // from the store at that point finds the result.
        entity.progress = 100;
        store.cachedEntities.put(store.hashKey(entity.outputPath, entity.format), entity);
        store.listener.onDone(entity);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bb).performClick();
        return (ResultEditDialog) ShadowDialog.getLatestDialog();
    }

    static void awaitDismissed(Dialog dialog) throws InterruptedException {
        // Waits for at most 100 × 20 ms = 2 s, idling the main looper each round so that a dismiss
        // posted from a background thread actually runs.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void progressScreenFollowsItsTaskUntilDone() {
        assertEquals("40%", ((TextView) activity.findViewById(R.id.hg)).getText().toString());
        // An update for another entity, even at 70 %, must leave this screen at 40 %.
        CompressEntity other = new CompressEntity("/sdcard/DCIM/other.mp4", "/out/vcompress_other.mp4", VideoResolution._480P, false);
        other.progress = 70;
        store.listener.onUpdated(other);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40%", ((TextView) activity.findViewById(R.id.hg)).getText().toString());

        // Before the task is done, bb opens no result dialog.
        activity.findViewById(R.id.bb).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ResultEditDialog);

        Dialog result = finishAndOpenResult();
        // Once done, gu shows string ci and he shows MediaFiles.formatInfo of the output path.
        assertEquals(activity.getString(R.string.ci), ((TextView) activity.findViewById(R.id.gu)).getText().toString());
        assertEquals(MediaFiles.formatInfo(entity.outputPath), ((TextView) activity.findViewById(R.id.he)).getText().toString());
        assertTrue(result.isShowing());
    }

    @Test
    public void progressScreenShowsATaskThatFinishedWhileAway() {
        // A second screen for the same intent, paused while the task finishes with no listener
        // call; on resume it must pick the result up from the store.
        ActivityController<TranslatingManagerActivity> screen = Robolectric.buildActivity(TranslatingManagerActivity.class, activity.getIntent()).setup();
        screen.pause();
        entity.progress = 100;
        store.cachedEntities.put(store.hashKey(entity.outputPath, entity.format), entity);
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ci), ((TextView) screen.get().findViewById(R.id.gu)).getText().toString());
    }

    @Test
    public void renameKeepsThePrefixAndRekeysTheStore() throws Exception {
        ResultEditDialog dialog = finishAndOpenResult();
        // h_ opens the rename field bx filled with the full file name; the new name is typed
        // without the vcompress_ prefix.
        dialog.findViewById(R.id.h_).performClick();
        EditText name = dialog.findViewById(R.id.bx);
        assertEquals("vcompress_beach.mp4", name.getText().toString());
        name.setText("holiday.mp4");
        dialog.findViewById(R.id.ha).performClick();
        awaitDismissed(dialog);

        // The prefix is put back, the file is renamed on disk, the store entry is moved to the key
        // of the new path, and h8 shows the new name.
        File renamed = new File(MediaFiles.getOutputFolder(), "vcompress_holiday.mp4");
        assertTrue(renamed.exists());
        assertTrue(store.cachedEntities.containsKey(store.hashKey(renamed.getAbsolutePath(), VideoResolution._480P)));
        assertEquals("vcompress_holiday.mp4", ((TextView) activity.findViewById(R.id.h8)).getText().toString());
    }

    @Test
    public void aRenameTheFileSystemRefusesChangesNothing() throws Exception {
        ResultEditDialog dialog = finishAndOpenResult();
        dialog.findViewById(R.id.h_).performClick();
        ((EditText) dialog.findViewById(R.id.bx)).setText("2024/beach.mp4");
        dialog.findViewById(R.id.ha).performClick();
        awaitDismissed(dialog);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new File(entity.outputPath).exists());
        assertTrue(store.cachedEntities.containsKey(store.hashKey(entity.outputPath, VideoResolution._480P)));
        assertEquals("vcompress_beach.mp4", ((TextView) activity.findViewById(R.id.h8)).getText().toString());
    }

    @Test
    public void saveDropsTheResultAndLeavesThroughTheAd() throws Exception {
        ResultEditDialog dialog = finishAndOpenResult();
        // h5 removes the entity from the cache, shows an ad dialog, and finishes the activity once
        // that dialog is dismissed.
        dialog.findViewById(R.id.h5).performClick();
        awaitDismissed(dialog);

        assertFalse(store.cachedEntities.containsKey(store.hashKey(entity.outputPath, VideoResolution._480P)));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openAndShareHandTheFileToOtherApps() {
        // h9 opens the file with ACTION_VIEW and type video/mp4.
        finishAndOpenResult().findViewById(R.id.h9).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/mp4", open.getType());

        // Calling finishAndOpenResult again sends onDone again and opens a new dialog, whose hd
        // button shares the file's URI with ACTION_SEND inside a chooser.
        finishAndOpenResult().findViewById(R.id.hd).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("vcompress_beach.mp4"));
    }

    @Test
    public void ratingPromptCountsFinishedTasksPerDay() {
        long now = System.currentTimeMillis();
        // Finish counts are stored under the date in yyyy/MM/dd followed by compress_count;
        // yesterday's key is set to 2 here.
        MediaFiles.put(activity, DateFormatter.format(now - 24 * 3600 * 1000L, "yyyy/MM/dd") + "compress_count", 2);
        finishAndOpenResult();
        // Only the result dialog: yesterday's count does not bring the prompt.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // One finish today makes today's count 1.
        assertEquals(1, MediaFiles.get(activity, DateFormatter.format(now, "yyyy/MM/dd") + "compress_count", 0));

        // With today's count set to 2, a new screen registers itself as listener, and the next
        // onDone is expected to show the rating dialog that holds view ei.
        MediaFiles.put(activity, DateFormatter.format(now, "yyyy/MM/dd") + "compress_count", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslatingManagerActivity.class);
        intent.putExtra("CompressEntity", entity);
        activity = Robolectric.buildActivity(TranslatingManagerActivity.class, intent).setup().get();
        store.listener.onDone(entity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ei));
    }
}
