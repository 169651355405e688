/*
 * Opens a grabber for each segment in turn, seeks to its start and hands its sample frames to one
 * shared recorder until a frame passes the segment's end. The recorder is created while the first
 * segment is open, so the output takes that segment's channel count and sample rate. Any failure
 * is logged and rethrown unchecked, and the recorder is released either way.
 */
package app.media.video.core.extract;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import android.util.Log;

import java.util.List;

/**
 * Writes the sound of its segments, one after another, to outputPath as AAC in an ADTS stream.
 */
public class VideoToAudioTask implements Runnable {
    public List<MediaSegment> segments;
    public String outputPath;
    public Callback callback;

    public interface Callback {
    }

    @Override
    public void run() {
        FFmpegFrameRecorder recorder = null;
        try {
            for (MediaSegment segment : segments) {
                FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(segment.path);
                grabber.setSampleFormat(avutil.AV_SAMPLE_FMT_S16);
                grabber.start();
                try {
                    // Created inside the loop so it can read the channel count from an already
                    // started grabber.
                    if (recorder == null) {
                        recorder = new FFmpegFrameRecorder(outputPath, grabber.getAudioChannels());
                        // ADTS is a bare AAC stream with no container around it.
                        recorder.setFormat("adts");
                        recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
                        recorder.setSampleRate(grabber.getSampleRate());
                        recorder.setAudioBitrate(128000);
                        recorder.start();
                    }
                    if (segment.start > 0) {
                        // Segment times are in milliseconds and the grabber takes microseconds; a
                        // start of 0 needs no seek.
                        grabber.setTimestamp(segment.start * 1000);
                    }
                    Frame frame;
                    // A segment ending at 5000 ms stops at the first frame stamped after 5,000,000
                    // µs; that frame is not recorded.
                    while ((frame = grabber.grabSamples()) != null && frame.timestamp <= segment.end * 1000) {
                        recorder.recordSamples(grabber.getSampleRate(), grabber.getAudioChannels(), frame.samples);
                    }
                } finally {
                    grabber.release();
                }
            }
        } catch (Exception e) {
            Log.e("VideoToAudioTask", "failed to write " + outputPath, e);
            // Wrapped so the failure can leave run, which may not throw checked exceptions.
            throw new RuntimeException(e);
        } finally {
            if (recorder != null) {
                try {
                    recorder.release();
                } catch (Exception e) {
                    // A failure to release is only logged, so it does not replace an exception
                    // already on its way out.
                    Log.e("VideoToAudioTask", "failed to close " + outputPath, e);
                }
            }
        }
    }
}
