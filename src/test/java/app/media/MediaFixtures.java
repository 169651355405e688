package app.media;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.time.Duration;

import app.media.compress.task.CompressTaskStore;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Real media files for the tests, written with JavaCV, and their facts registered with the host's
 * MediaMetadataRetriever, as a device would know them.
 */
public class MediaFixtures {

    /**
     * A width x height H.264 video of the given seconds at 10 fps, with a 44.1 kHz mono AAC tone.
     */
    public static File video(String name, int width, int height, int seconds) throws Exception {
        File file = new File(folder(), name);
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(file, width, height, 1);
        recorder.setFormat("mp4");
        recorder.setVideoCodec(avcodec.AV_CODEC_ID_H264);
        recorder.setFrameRate(10);
        recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
        recorder.setSampleRate(44100);
        recorder.start();
        Frame frame = new Frame(width, height, Frame.DEPTH_UBYTE, 3);
        ByteBuffer pixels = (ByteBuffer) frame.image[0];
        for (int i = 0; i < seconds * 10; i++) {
            for (int p = 0; p < pixels.capacity(); p++) {
                pixels.put(p, (byte) (i * 20 + p));
            }
            recorder.record(frame);
            recorder.recordSamples(44100, 1, tone(4410));
        }
        recorder.stop();
        recorder.release();
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + seconds * 1000);
        return file;
    }

    public static ShortBuffer tone(int count) {
        short[] samples = new short[count];
        for (int i = 0; i < count; i++) {
            samples[i] = (short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 44100));
        }
        return ShortBuffer.wrap(samples);
    }

    public static File folder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM");
        folder.mkdirs();
        return folder;
    }

    /**
     * Opens the file as FFmpeg reads it; the caller releases it.
     */
    public static FFmpegFrameGrabber open(File file) throws Exception {
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(file);
        grabber.start();
        return grabber;
    }

    /**
     * Waits until the store has finished the entity writing this output and answers its cached
     * record.
     */
    public static CompressEntity awaitCached(String outputPath) throws InterruptedException {
        CompressTaskStore store = CompressTaskStore.Holder.INSTANCE.instance;
        for (int i = 0; i < 600; i++) {
            for (CompressEntity entity : store.cachedEntities.values()) {
                if (entity.outputPath.equals(outputPath)) {
                    return entity;
                }
            }
            // The store's thread keeps the host's clock, which only the main looper moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        throw new AssertionError("not finished: " + outputPath);
    }
}
