/*
 * Drives each media tool screen end to end under Robolectric. An intent passes a generated fixture
 * file as the picked selection, the screen is set up, and its background work is pumped through
 * the main looper. A click then hands a task to the shared CompressTaskStore singleton. The tests
 * wait for the store's cached entry at the expected output path and open the written file with
 * FFmpeg to check its codec, size and length. Some tests install a listener on the store to record
 * its callbacks and set it back to null, because the store instance outlives each test.
 */
package app.media;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.compress.task.CompressTaskStore;
import app.media.video.core.compress.CompressListener;
import app.profile.VideoResolution;
import app.video.editor.core.widget.cutbar.FrameNode;
import common.media.MediaFiles;
import videocompress.videotomp3.mp3cutter.videotomp3converter.audioSelect.AudioSelectActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.base.TranslatingManagerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.video2audio.Video2AudioActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.VCompressManagerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.VideoResolutionActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocorp.VideoCorpActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocorp.VideoCorpDialog;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocorp.VideoCorpFragment;
import videocompress.videotomp3.mp3cutter.videotomp3converter.widgets.videocutview.VideoTracerView;
import videocompress.videotomp3.mp3cutter.videotomp3converter.audiocompress.AudioCorpDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each tool screen, from the files it is given to the file the task store writes.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    /**
     * Builds the launch intent these screens read: a one-element list of absolute paths under
     * extra_result_selection_path.
     */
    static Intent picked(Class<?> screen, File file) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        intent.putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(Arrays.asList(file.getAbsolutePath())));
        return intent;
    }

    /**
     * Runs the main looper until the worker thread has filled the list.
     */
    static void awaitItems(RecyclerView list) throws InterruptedException {
        // Stops as soon as the adapter holds an item, or after 100 rounds of 50 ms (about five
        // seconds) without failing itself; the caller's own assertions then report an empty list.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            // Each round idles the main looper so that results posted back from the worker thread
            // are delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void compressVideoListsSizesAndReencodesIntoTheOutputFolder() throws Exception {
        File clip = MediaFixtures.video("trip.mp4", 426, 240, 2);
        VideoResolutionActivity activity = Robolectric.buildActivity(VideoResolutionActivity.class, picked(VideoResolutionActivity.class, clip)).setup().get();
        RecyclerView list = activity.findViewById(R.id.ew);
        awaitItems(list);

        assertEquals(1, list.getAdapter().getItemCount());
        // The expected size text is bitrate times duration: 800 kbit/s × 2 s = 1600 kbit, which
        // divided by 8 gives 200.00KB, shown after the string ad.
        assertEquals("240P", activity.selectedResolution.label);
        // 2 s at 240P's 800 kbit/s
        assertEquals(activity.getString(R.string.ad) + "200.00KB", activity.selectedResolution.sizeText);
        // The header text counts the picked files; one clip gives "1 videos".
        assertTrue(((TextView) activity.findViewById(R.id.hc)).getText().toString().startsWith("1 videos"));

        // A copy-on-write list, because the store reports from its own thread while the test
        // thread reads the events.
        final List<String> events = new CopyOnWriteArrayList<>();
        // Installed before the click, so the store's add callback is the first event recorded.
        CompressTaskStore.Holder.INSTANCE.instance.listener = new CompressListener() {
            public void onAdded(CompressEntity entity) {
                events.add("added");
            }

            public void onUpdated(CompressEntity entity) {
                events.add("progress");
            }

            public void onDone(CompressEntity entity) {
                events.add("done " + entity.progress);
            }

            public void onRemoved(CompressEntity entity) {
                events.add("removed");
            }
        };
        activity.findViewById(R.id.gy).performClick();
        // Only the started intent is checked; Robolectric records the intent without launching the
        // manager screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VCompressManagerActivity.class.getName(), next.getComponent().getClassName());
        // The output path is derived from the input path with the vcompress_ prefix and is the key
        // awaitCached searches for.
        String output = MediaFiles.buildOutputPath(clip.getAbsolutePath(), "vcompress_");
        // awaitCached polls the store's cached entities for up to about a minute, moving the main
        // looper's clock as it waits.
        assertEquals(100, MediaFixtures.awaitCached(output).progress);

        FFmpegFrameGrabber grabber = MediaFixtures.open(new File(output));
        assertEquals(avcodec.AV_CODEC_ID_H264, grabber.getVideoCodec());
        assertEquals(426, grabber.getImageWidth());
        // getLengthInTime is in microseconds; dividing by 1e6 gives seconds, checked against the 2
        // s clip with 0.3 s of slack.
        assertEquals(2.0, grabber.getLengthInTime() / 1e6, 0.3);
        // Allows up to half again the 240P target bitrate.
        assertTrue(grabber.getVideoBitrate() <= VideoResolution._240P.bitrate * 1.5);
        grabber.release();
        // Cleared before the event checks, so later tests on the shared store do not feed this
        // list.
        CompressTaskStore.Holder.INSTANCE.instance.listener = null;
        assertEquals("added", events.get(0));
        assertTrue(events.contains("progress"));
        // The run must end with a done event at progress 100.
        assertEquals("done 100", events.get(events.size() - 1));
    }

    @Test
    public void cancellingTheRunningTaskDeletesItsOutput() throws Exception {
        // A 6-second clip gives the task time to report progress before it could finish on its
        // own.
        File clip = MediaFixtures.video("long.mp4", 426, 240, 6);
        final CompressTaskStore store = CompressTaskStore.Holder.INSTANCE.instance;
        // The entity is built and queued directly on the store, with no screen involved.
        CompressEntity entity = new CompressEntity(clip.getAbsolutePath(), MediaFiles.buildOutputPath(clip.getAbsolutePath(), "vcompress_"), VideoResolution._240P, false);
        // The duration is set by hand to 6000 ms to match the clip.
        entity.duration = 6000;
        final List<CompressEntity> done = new CopyOnWriteArrayList<>();
        store.listener = new CompressListener() {
            public void onAdded(CompressEntity added) {
            }

            public void onUpdated(CompressEntity running) {
                // Cancels from inside the progress callback once progress passes 10, so the cancel
                // hits a task that is really running.
                if (running.progress > 10) {
                    store.cancelIfCurrent(running);
                }
            }

            public void onDone(CompressEntity stopped) {
                done.add(stopped);
            }

            public void onRemoved(CompressEntity removed) {
            }
        };
        store.enqueue(entity);
        // Up to 300 rounds: each moves the main looper 100 ms and sleeps 20 ms, until the done
        // callback arrives.
        for (int i = 0; i < 300 && done.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        store.listener = null;
        // A cancelled task is reported through onDone with progress -1.
        assertEquals(-1, done.get(0).progress);
        // The partly written output is removed, and the entity is not kept in the cache.
        assertFalse(new File(entity.outputPath).exists());
        assertFalse(store.cachedEntities.containsValue(entity));
        // The store's cancelled flag is back to false afterwards, so it does not carry over to the
        // next task.
        assertFalse(store.cancelled);
    }

    @Test
    public void videoToAudioWritesAnAacFile() throws Exception {
        File clip = MediaFixtures.video("song.mp4", 320, 240, 1);
        Video2AudioActivity activity = Robolectric.buildActivity(Video2AudioActivity.class, picked(Video2AudioActivity.class, clip)).setup().get();
        awaitItems((RecyclerView) activity.findViewById(R.id.ex));

        activity.findViewById(R.id.h1).performClick();
        // The expected output is the input's base name with the video2audio_ prefix and an .aac
        // extension, in the shared output folder.
        String output = new File(MediaFiles.getOutputFolder(), "video2audio_song.aac").getAbsolutePath();
        assertEquals(100, MediaFixtures.awaitCached(output).progress);

        FFmpegFrameGrabber grabber = MediaFixtures.open(new File(output));
        assertEquals(avcodec.AV_CODEC_ID_AAC, grabber.getAudioCodec());
        // An image width of 0 means the output carries no video stream.
        assertEquals(0, grabber.getImageWidth());
        grabber.release();
    }

    @Test
    public void cutVideoQueuesTheChosenRangeAndFollowsIt() throws Exception {
        File clip = MediaFixtures.video("walk.mp4", 480, 320, 3);
        VideoCorpActivity activity = Robolectric.buildActivity(VideoCorpActivity.class, picked(VideoCorpActivity.class, clip)).setup().get();
        // One idle lets the fragment load the clip before its duration is read.
        shadowOf(Looper.getMainLooper()).idle();
        VideoCorpFragment fragment = activity.cutFragment;
        assertEquals(3000, fragment.getDuration());
        // Dragging the left handle a third of the way moves the start by a third of the clip.
        VideoTracerView bar = fragment.tracerView;
        float third = bar.getWidth() / 3f;
        // All three touch events share one down time; only the x coordinate changes, from 5 to 5
        // plus a third of the bar width.
        long down = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, 5 + third, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 5 + third, 10, 0));
        // The 50 ms tolerance absorbs rounding from pixel to time: a third of 3000 ms is 1000 ms,
        // leaving 2000 ms.
        assertEquals(1000, fragment.getStartTime(), 50);
        assertEquals(2000, fragment.getDuration(), 50);
        assertEquals(activity.getString(R.string.cr, fragment.getStartTime() / 1000f), fragment.startTimeText.getText().toString());
        assertEquals(activity.getString(R.string.cq, fragment.getDuration() / 1000f), fragment.durationText.getText().toString());
        // The end stays at 3 s because only the start moved.
        assertEquals(activity.getString(R.string.cr, 3f), fragment.endTimeText.getText().toString());

        shadowOf(activity).clickMenuItem(R.id.dz);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner resolutions = dialog.findViewById(R.id.fn);
        // The spinner's selection listener is called directly with position 0 to choose the first
        // entry.
        resolutions.getOnItemSelectedListener().onItemSelected(resolutions, null, 0, 0);
        dialog.findViewById(R.id.h2).performClick();
        fragment.tracerView.released = true;

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranslatingManagerActivity.class.getName(), next.getComponent().getClassName());
        // The queued entity reaches the next screen as a parcelable extra named CompressEntity.
        CompressEntity queued = next.getParcelableExtra("CompressEntity");
        assertTrue(new File(queued.outputPath).getName().startsWith("vcorp_"));
        MediaFixtures.awaitCached(queued.outputPath);
        FFmpegFrameGrabber grabber = MediaFixtures.open(new File(queued.outputPath));
        // About 2 s: the chosen range, not the full 3 s clip.
        assertEquals(2.0, grabber.getLengthInTime() / 1e6, 0.3);
        grabber.release();
    }

    @Test
    public void cuttingWithoutAVideoOrAResolutionQueuesNothing() throws Exception {
        // Built with no intent, so no video is picked, and clicking the menu item must show no
        // dialog.
        VideoCorpActivity activity = Robolectric.buildActivity(VideoCorpActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.dz);
        assertNull(ShadowDialog.getLatestDialog());

        // The dialog gets a path and a duration but no resolution is ever selected. The click must
        // then leave it showing and start no screen.
        VideoCorpDialog dialog = new VideoCorpDialog(activity);
        dialog.videoPath = MediaFixtures.video("tiny.mp4", 200, 150, 1).getAbsolutePath();
        dialog.duration = 1000;
        dialog.show();
        dialog.findViewById(R.id.h2).performClick();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cutBarReportsAFileItCannotReadAndLaysOutAClipToItsEnd() throws Exception {
        final List<String> errors = new CopyOnWriteArrayList<>();
        VideoTracerView bar = new VideoTracerView(org.robolectric.RuntimeEnvironment.getApplication());
        bar.setOnVideoCropViewBarListener(new VideoCorpFragment.VideoCropCallback() {
            public void onRangeChanged(long startMs, long durationMs) {
            }

            public void onPositionChanged(long positionMs) {
            }

            public void onDragStart() {
            }

            public void onDragEnd() {
            }

            public void onError(String msg) {
                errors.add(msg);
            }
        });
        // An empty file with an .mp4 name cannot be read as video; the bar must report exactly one
        // error through its callback.
        File notes = new File(MediaFixtures.folder(), "notes.mp4");
        notes.createNewFile();
        bar.setVideoPath(notes.getAbsolutePath());
        bar.released = true;
        assertEquals(1, errors.size());

        // 3 s in 120 px thumbnails of 750 ms each: the strip runs past the end of the clip.
        VideoTracerView strip = new VideoTracerView(org.robolectric.RuntimeEnvironment.getApplication());
        // Measured and laid out at 480 × 80 before the path is set, so the strip has its width
        // when it places the thumbnails.
        strip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 480, 80);
        strip.setVideoPath(MediaFixtures.video("stroll.mp4", 480, 320, 3).getAbsolutePath());
        strip.draw(new Canvas(Bitmap.createBitmap(480, 80, Bitmap.Config.ARGB_8888)));
        strip.released = true;
        FrameNode last = strip.currentFrame;
        // Walks the linked frame nodes from currentFrame to the tail.
        while (last.next != null) {
            last = last.next;
        }
        assertTrue(last.timestamp > 3000);
        // The tail node's time goes past 3000 ms, while rightFrame sits exactly at the clip's end.
        assertEquals(3000, strip.rightFrame.timestamp);
    }

    @Test
    public void compressAudioDecodesTheChosenFileAndWritesM4a() throws Exception {
        File song = new File(MediaFixtures.folder(), "tune.m4a");
        // An audio-only, one-channel recorder: 20 chunks of 4410 samples at 44100 Hz make 88200
        // samples, which is 2 s.
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(song, 1);
        recorder.setFormat("mp4");
        recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
        recorder.setSampleRate(44100);
        recorder.start();
        for (int i = 0; i < 20; i++) {
            recorder.recordSamples(44100, 1, MediaFixtures.tone(4410));
        }
        recorder.stop();
        recorder.release();

        AudioSelectActivity activity = Robolectric.buildActivity(AudioSelectActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The list position is the song's index in audioFiles; the click passes no row view.
        list.performItemClick(null, activity.audioFiles.indexOf(song), 0);
        AudioCorpDialog dialog = null;
        // Polls up to 100 × 50 ms, idling the main looper, until the latest dialog is an
        // AudioCorpDialog.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getLatestDialog() instanceof AudioCorpDialog) {
                dialog = (AudioCorpDialog) ShadowDialog.getLatestDialog();
            }
        }
        assertEquals(0, dialog.startMs);
        // The range defaults to the whole file, 0 to about 2000 ms.
        assertEquals(2000, dialog.endMs, 50);

        dialog.findViewById(R.id.h2).performClick();
        assertEquals(TranslatingManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The expected output is the input name with the acompress_ prefix, in the shared output
        // folder.
        String output = new File(MediaFiles.getOutputFolder(), "acompress_tune.m4a").getAbsolutePath();
        assertEquals(100, MediaFixtures.awaitCached(output).progress);
        FFmpegFrameGrabber grabber = MediaFixtures.open(new File(output));
        assertEquals(avcodec.AV_CODEC_ID_AAC, grabber.getAudioCodec());
        // The tolerance is tighter here, at 0.2 s, than for the video outputs.
        assertEquals(2.0, grabber.getLengthInTime() / 1e6, 0.2);
        grabber.release();
    }
}
