/*
 * Drives the file manager tabs and the per-prefix task list against the process-wide
 * CompressTaskStore, which each test fills with two finished compress outputs, one finished audio
 * output, a running task and a queued task. The tests build an activity, read each fragment's item
 * list, and press buttons by resource id. Before rows are clicked, row() lays out the RecyclerView
 * so that view holders exist. Because the store is a singleton that the app code also uses, the
 * @After resets every field the tests touch (both maps, the current entity, the cancelled flag and
 * the listener), so that no test leaks state into the next.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.filemanager;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import app.media.compress.task.CompressTaskStore;
import common.media.MediaFiles;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.ResultEditDialog;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.VCompressManagerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    /**
     * The same singleton the screens read, so whatever a test puts here is what they list.
     */
    CompressTaskStore store = CompressTaskStore.Holder.INSTANCE.instance;
    CompressEntity running;
    CompressEntity queued;
    CompressEntity older;
    CompressEntity newer;
    CompressEntity song;

    @Before
    public void fillStore() throws Exception {
        // Cleared first because the singleton may still hold entries from other test classes.
        store.cachedEntities.clear();
        store.pendingEntities.clear();
        // The tab assertions expect the vcompress_ outputs in the compress tab and the
        // video2audio_ one in the video2audio tab.
        older = finished("vcompress_older.mp4");
        newer = finished("vcompress_newer.mp4");
        song = finished("video2audio_song.aac");
        // Neither the input nor the output file of the running task is created; it is made current
        // instead of being cached.
        running = new CompressEntity("/sdcard/DCIM/run.mp4", new File(MediaFiles.getOutputFolder(), "vcompress_run.mp4").getAbsolutePath(), 0);
        running.progress = 40;
        store.currentEntity = running;
        queued = new CompressEntity("/sdcard/DCIM/wait.mp4", new File(MediaFiles.getOutputFolder(), "vcompress_wait.mp4").getAbsolutePath(), 0);
        // Keyed with hashKey(outputPath, null), the same way finished() keys cached entries.
        store.pendingEntities.put(store.hashKey(queued.outputPath, null), queued);
    }

    @After
    public void emptyStore() {
        store.cachedEntities.clear();
        store.pendingEntities.clear();
        store.currentEntity = null;
        store.cancelled = false;
        store.listener = null;
    }

    /**
     * Creates a real empty file at the output path so that the delete and share tests act on files
     * on disk; input and output are the same path, and progress 100 is set as for a finished task.
     */
    CompressEntity finished(String name) throws Exception {
        File file = new File(MediaFiles.getOutputFolder(), name);
        file.createNewFile();
        CompressEntity entity = new CompressEntity(file.getAbsolutePath(), file.getAbsolutePath(), 0);
        entity.progress = 100;
        store.cachedEntities.put(store.hashKey(entity.outputPath, null), entity);
        return entity;
    }

    static CompressEntity entityAt(FileManagerFragment fragment, int position) {
        return fragment.getItems().get(position).entity;
    }

    static View row(FileManagerFragment fragment, int position) {
        RecyclerView list = fragment.recyclerView;
        // A RecyclerView binds no rows until it has a size; 480 × 4000 exactly is tall enough for
        // every row in these tests to be bound, so the view holder lookup does not come back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabsListTheRunningQueuedAndFinishedTasksOfTheirKind() {
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        FileManagerFragment compress = activity.compressFragment;
        // Expected compress tab: running at 0, an item of type 1 at 1, queued at 2, an item of
        // type 2 at 3, then newer ahead of older, for 6 items in all.
        assertEquals(6, compress.getItems().size());
        assertEquals(running, entityAt(compress, 0));
        assertEquals(1, compress.getItems().get(1).type);
        assertEquals(queued, entityAt(compress, 2));
        assertEquals(2, compress.getItems().get(3).type);
        assertEquals(newer, entityAt(compress, 4));
        assertEquals(older, entityAt(compress, 5));
        assertEquals(song, entityAt(activity.video2audioFragment, 1));
        // No entity built here belongs in this tab, so it lists nothing.
        assertEquals(0, activity.corpFragment.getItems().size());

        // Paging to 2 must make the video2audio fragment current and move the indicator line to
        // position 2.
        activity.viewPager.setCurrentItem(2);
        assertEquals(activity.video2audioFragment, activity.currentFragment);
        LinePagerIndicator line = (LinePagerIndicator) activity.magicIndicator.navigator.indicator;
        assertEquals(2, line.position);
    }

    @Test
    public void selectAllThenShareSendsTheFinishedFiles() {
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        // d3 toggles selection: the first click selects all, the second clears it (row 0
        // unchecked), and the third selects all again before sharing.
        activity.findViewById(R.id.d3).performClick();
        assertTrue(activity.compressFragment.isAllSelected());
        activity.findViewById(R.id.d3).performClick();
        assertFalse(activity.compressFragment.getItems().get(0).checked);
        activity.findViewById(R.id.d3).performClick();

        // Of the selected rows, only the two finished compress files are expected in the
        // ACTION_SEND_MULTIPLE intent, which is wrapped in a chooser.
        activity.findViewById(R.id.d4).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<?> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
    }

    @Test
    public void aRowReboundToAnotherItemKeepsEachItemsCheck() {
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        FileManagerFragment compress = activity.compressFragment;
        activity.findViewById(R.id.d3).performClick();
        // Only item 5 is unchecked, so a row bound to it must show its own state and not that of
        // the row it held before.
        compress.getItems().get(5).checked = false;
        row(compress, 4);
        // Rebinds the holder at 4 with position 5; the checks then show that the checked state
        // lives on the items, not on the reused view.
        compress.adapter.onBindViewHolder(compress.recyclerView.findViewHolderForAdapterPosition(4), 5);
        assertTrue(compress.getItems().get(4).checked);
        assertFalse(compress.getItems().get(5).checked);
    }

    @Test
    public void deleteRemovesCheckedFilesFromDiskAndStore() throws Exception {
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        // Between the two clicks of cy, only item 5 (older) is checked, and the second click is
        // expected to delete it.
        activity.findViewById(R.id.cy).performClick();
        activity.compressFragment.getItems().get(5).checked = true;
        activity.findViewById(R.id.cy).performClick();
        // Deletion finishes off the main thread, so this polls for at most 100 × 20 ms = 2 s, then
        // idles the looper to run the posted list update.
        for (int i = 0; i < 100 && new File(older.outputPath).exists(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(older.outputPath).exists());
        assertFalse(store.cachedEntities.containsValue(older));
        assertTrue(new File(newer.outputPath).exists());
        assertFalse(activity.compressFragment.getItems().contains(null));
    }

    @Test
    public void rowButtonStopsTheRunningTaskAndRestartsAFailedOne() {
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        // Runs work posted during setup before the rows are laid out and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        row(activity.compressFragment, 0).findViewById(R.id.d7).performClick();
        assertTrue(store.cancelled);

        // Progress is left unset; this entity is added as item 6 with the default type, and
        // notifyDataSetChanged makes the adapter bind a row for it.
        CompressEntity failed = new CompressEntity("/sdcard/DCIM/bad.mp4", new File(MediaFiles.getOutputFolder(), "vcompress_bad.mp4").getAbsolutePath(), 0);
        FileManagerFragment.FileItem item = new FileManagerFragment.FileItem();
        item.entity = failed;
        activity.compressFragment.getItems().add(item);
        activity.compressFragment.adapter.notifyDataSetChanged();
        // d7 on this row must put the entity back in the pending map.
        row(activity.compressFragment, 6).findViewById(R.id.d7).performClick();
        assertTrue(store.pendingEntities.containsValue(failed));

        // d7 on the queued row must not queue it a second time, so the pending count stays the
        // same.
        int pending = store.pendingEntities.size();
        row(activity.compressFragment, 2).findViewById(R.id.d7).performClick();
        assertEquals(pending, store.pendingEntities.size());
    }

    @Test
    public void finishedRowOpensItsResult() {
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the newer finished row opens a ResultEditDialog for its output path.
        row(activity.compressFragment, 4).performClick();
        ResultEditDialog dialog = (ResultEditDialog) ShadowDialog.getLatestDialog();
        assertEquals(newer.outputPath, dialog.filePath);
    }

    @Test
    public void taskListShowsTheTasksOfItsPrefixAndFollowsProgress() {
        // Opened with the prefix vcompress_; here the separator at 1 has type 3, not the 1 seen in
        // the tab.
        VCompressManagerActivity activity = Robolectric.buildActivity(VCompressManagerActivity.class,
                VCompressManagerActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), "vcompress_")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FileManagerFragment list = activity.fragment;
        assertEquals(running, entityAt(list, 0));
        assertEquals(3, list.getItems().get(1).type);
        assertEquals(queued, entityAt(list, 2));
        assertEquals(newer, entityAt(list, 4));

        // The row view is held before the update, so the check proves that the same view gets the
        // new text after the looper runs.
        View head = row(list, 0);
        running.progress = 60;
        store.listener.onUpdated(running);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60%", ((android.widget.TextView) head.findViewById(R.id.hg)).getText().toString());

        CompressEntity added = new CompressEntity("/sdcard/DCIM/new.mp4", new File(MediaFiles.getOutputFolder(), "vcompress_new.mp4").getAbsolutePath(), 0);
        // Put in the pending map before onAdded, as the store would do, and expected at 3, just
        // after the queued task.
        store.pendingEntities.put(store.hashKey(added.outputPath, null), added);
        store.listener.onAdded(added);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(added, entityAt(list, 3));
    }

    @Test
    public void taskListCatchesUpOnWhatChangedWhileAway() {
        ActivityController<VCompressManagerActivity> screen = Robolectric.buildActivity(VCompressManagerActivity.class,
                VCompressManagerActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), "vcompress_")).setup();
        // While paused, the store changes without any listener call, so the list must reload on
        // resume to show the new task.
        screen.pause();
        CompressEntity added = new CompressEntity("/sdcard/DCIM/new.mp4", new File(MediaFiles.getOutputFolder(), "vcompress_new.mp4").getAbsolutePath(), 0);
        store.pendingEntities.put(store.hashKey(added.outputPath, null), added);
        screen.resume();
        assertEquals(added, entityAt(screen.get().fragment, 3));
    }
}
