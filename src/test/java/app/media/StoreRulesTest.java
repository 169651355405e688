/*
 * Checks CompressTaskStore's rules directly on the shared singleton. Entries are keyed by output
 * path plus format. A request whose output is already cached, or is the one running, is marked 100
 * without being queued. A start message leaves a waiting entry alone while another entity runs.
 * Failing tasks run through the store's own thread and must come back with progress -1 and an
 * empty current slot. After each test the pending and cached maps, the current entity and the
 * listener are cleared, since every test uses the same store instance.
 */
package app.media;

import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.handler.MessageCallback;
import app.handler.ThreadMessenger;
import app.media.compress.task.CompressTaskStore;
import app.media.video.core.audio.sound.SoundFile;
import app.media.video.core.compress.CompressListener;
import app.profile.VideoResolution;
import common.media.MediaFiles;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The task store's rules: one entry per path and format, duplicates ignored, one task at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    /**
     * Holder.INSTANCE.instance is the one store all the tests here, and the screen tests, share.
     */
    CompressTaskStore store = CompressTaskStore.Holder.INSTANCE.instance;

    @After
    public void emptyStore() {
        store.pendingEntities.clear();
        store.cachedEntities.clear();
        store.currentEntity = null;
        store.listener = null;
    }

    /**
     * Queues the entity alone and lets the store's own thread run it, answering the entities the
     * store reports done once the slot is free again.
     */
    List<CompressEntity> runAlone(CompressEntity entity) throws Exception {
        final List<CompressEntity> done = new CopyOnWriteArrayList<>();
        store.listener = new CompressListener() {
            public void onAdded(CompressEntity added) {
            }

            public void onUpdated(CompressEntity running) {
            }

            public void onDone(CompressEntity finished) {
                done.add(finished);
            }

            public void onRemoved(CompressEntity removed) {
            }
        };
        // Puts the entity straight into the pending map under its hashKey and then sends what = 1,
        // the same value the last test feeds to onMessage as the start signal.
        store.pendingEntities.put(store.hashKey(entity.outputPath, entity.format), entity);
        store.sendMessage(1);
        // Waits until a done callback has arrived and the current slot is empty again, checking
        // every 50 ms for up to 30 s; whatever was collected by then is returned.
        for (int i = 0; i < 600 && (done.isEmpty() || store.currentEntity != null); i++) {
            Thread.sleep(50);
        }
        return done;
    }

    @Test
    public void aTaskThatCannotRunFailsAndFreesTheQueue() throws Exception {
        // The source path does not exist on the test's storage, so the task cannot open it.
        CompressEntity gone = new CompressEntity("/sdcard/DCIM/gone.mp4", "/out/vcompress_gone.mp4", VideoResolution._480P, false);
        assertEquals(-1, runAlone(gone).get(0).progress);
        assertNull(store.currentEntity);

        File small = MediaFixtures.video("small.mp4", 320, 240, 1);
        File output = new File(MediaFiles.getOutputFolder(), "vcompress_small.mp4");
        // Asks for the 720 format on a 320 × 240 clip; the run must fail and leave no output file
        // behind.
        CompressEntity tooBig = new CompressEntity(small.getAbsolutePath(), output.getAbsolutePath(), VideoResolution._720, false);
        assertEquals(-1, runAlone(tooBig).get(0).progress);
        assertNull(store.currentEntity);
        assertFalse(output.exists());
    }

    @Test
    public void audioTheEncoderRefusesIsKeptAsWavAndFailsWhereNothingCanBeWritten() throws Exception {
        // The AAC encoder takes no 4 kHz sound; WAV does.
        SoundFile memo = new SoundFile();
        // 8000 samples at 4000 Hz make 2 s of sound, matching the 0 to 2000 ms range written and
        // then compressed.
        memo.sampleRate = 4000;
        memo.channels = 1;
        memo.append(MediaFixtures.tone(8000));
        memo.file = new File(MediaFixtures.folder(), "memo.wav");
        memo.writeWavFile(memo.file, 0, 2000);
        CompressEntity kept = new CompressEntity(memo, new File(MediaFiles.getOutputFolder(), "acompress_memo.m4a").getAbsolutePath(), 1, 0, 2000);
        assertEquals(100, runAlone(kept).get(0).progress);
        // After the run, the entity's output path has switched from .m4a to .wav.
        assertTrue(kept.outputPath.endsWith("acompress_memo.wav"));
        assertTrue(new File(kept.outputPath).exists());
        // The WAV result is cached under a null format.
        assertTrue(store.cachedEntities.containsKey(store.hashKey(kept.outputPath, null)));

        // The gone subfolder is never created, so no output can be written there.
        CompressEntity nowhere = new CompressEntity(memo, new File(MediaFiles.getOutputFolder(), "gone/acompress_memo.m4a").getAbsolutePath(), 1, 0, 2000);
        assertEquals(-1, runAlone(nowhere).get(0).progress);
        assertNull(store.currentEntity);
    }

    @Test
    public void aMessengerForARegisteredCallbackStillSends() throws Exception {
        final List<Integer> received = new CopyOnWriteArrayList<>();
        MessageCallback callback = new MessageCallback() {
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        };
        // A first messenger is built for the callback and discarded. A second one for the same
        // callback must still deliver what = 7.
        new ThreadMessenger(callback, true);
        new ThreadMessenger(callback, true).sendMessage(7);
        // Polls for up to about 2 s, in 20 ms steps, for the message to arrive.
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(7, (int) received.get(0));
    }

    @Test
    public void keysAreMadePerPathAndFormat() {
        // The same path and format always give the same key.
        assertEquals(store.hashKey("/out/a.mp4", VideoResolution._480P), store.hashKey("/out/a.mp4", VideoResolution._480P));
        // The same path with different formats gives different keys.
        assertNotEquals(store.hashKey("/out/a.mp4", VideoResolution._480P), store.hashKey("/out/a.mp4", VideoResolution._720));
        // With a null format, the path alone tells keys apart.
        assertNotEquals(store.hashKey("/out/a.mp4", null), store.hashKey("/out/b.mp4", null));
        // The key ends with the format's text, here 720.
        assertTrue(store.hashKey("/out/a.mp4", VideoResolution._720).endsWith("720"));
    }

    @Test
    public void duplicatesAreMarkedDoneAndNotQueued() throws Exception {
        File output = new File(MediaFiles.getOutputFolder(), "vcompress_same.mp4");
        // The output exists on disk, and a finished entity for the same key is cached.
        output.createNewFile();
        CompressEntity finished = new CompressEntity("/sdcard/DCIM/same.mp4", output.getAbsolutePath(), VideoResolution._480P, false);
        store.cachedEntities.put(store.hashKey(output.getAbsolutePath(), VideoResolution._480P), finished);
        CompressEntity again = new CompressEntity("/sdcard/DCIM/same.mp4", output.getAbsolutePath(), VideoResolution._480P, false);
        // A request under a key that is already cached is marked 100 and not queued.
        store.enqueue(again);
        assertEquals(100, again.progress);
        assertTrue(store.pendingEntities.isEmpty());

        CompressEntity running = new CompressEntity("/sdcard/DCIM/run.mp4", "/out/vcompress_run.mp4", VideoResolution._480P, false);
        // Setting currentEntity stands for a running task; a request with the same output path but
        // another format also counts as a duplicate.
        store.currentEntity = running;
        CompressEntity sameOutput = new CompressEntity("/sdcard/DCIM/other.mp4", "/out/vcompress_run.mp4", VideoResolution._720, false);
        // enqueueAll applies the same duplicate rule to each entity in the list.
        store.enqueueAll(java.util.Arrays.asList(sameOutput));
        assertEquals(100, sameOutput.progress);
        assertTrue(store.pendingEntities.isEmpty());
    }

    @Test
    public void loadCacheAddsOnlyFilesNotCachedYet() throws Exception {
        File finishedFile = new File(MediaFiles.getOutputFolder(), "vcompress_done.mp4");
        File diskOnly = new File(MediaFiles.getOutputFolder(), "vcompress_old.mp4");
        // Both files exist but only one of them is cached before loadCache runs.
        finishedFile.createNewFile();
        diskOnly.createNewFile();
        CompressEntity finished = new CompressEntity("/sdcard/DCIM/done.mp4", finishedFile.getAbsolutePath(), VideoResolution._480P, false);
        store.cachedEntities.put(store.hashKey(finished.outputPath, finished.format), finished);
        // loadCache reads the output folder; the cached file must still be listed once, and the
        // file found only on disk is added under a null format.
        store.loadCache();
        int listed = 0;
        for (CompressEntity entity : store.cachedEntities.values()) {
            listed += entity.outputPath.equals(finishedFile.getAbsolutePath()) ? 1 : 0;
        }
        assertEquals(1, listed);
        assertTrue(store.cachedEntities.containsKey(store.hashKey(diskOnly.getAbsolutePath(), null)));
    }

    @Test
    public void aQueuedTaskWaitsWhileAnotherRuns() {
        CompressEntity running = new CompressEntity("/sdcard/DCIM/run.mp4", "/out/vcompress_run.mp4", VideoResolution._480P, false);
        CompressEntity waiting = new CompressEntity("/sdcard/DCIM/next.mp4", "/out/vcompress_next.mp4", VideoResolution._480P, false);
        store.currentEntity = running;
        store.pendingEntities.put(store.hashKey(waiting.outputPath, waiting.format), waiting);
        // Delivered synchronously through onMessage on the test thread, so the store's state can
        // be checked right after.
        Message start = Message.obtain();
        start.what = 1;
        store.onMessage(start);
        assertSame(running, store.currentEntity);
        assertTrue(store.pendingEntities.containsValue(waiting));
        // The waiting entity is neither started nor marked done.
        assertFalse(waiting.progress == 100);
    }
}
