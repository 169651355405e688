/*
 * Stand-in for the video converter library (common.video.convert), not served here: it hands the
 * re-encoding to JavaCV (FFmpeg), writing H.264 and AAC in MP4.
 */
package common.video.convert;

import android.content.Context;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import common.video.convert.listener.ConvertProgressListener;

/**
 * Re-encodes input from startTime to endTime (milliseconds) into output, at the given video bit
 * rate, frame rate (codecRate) and audio bit rate.
 */
public class VideoConverter {
    public final Context context;
    public String input;
    public String output;
    public ConvertProgressListener progressListener;
    public int bitRate;
    public int codecRate;
    public int audioRate;
    public int startTime;
    public int endTime;

    public VideoConverter(Context context) {
        this.context = context;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setCodecRate(int codecRate) {
        this.codecRate = codecRate;
    }

    public void setAudioRate(int audioRate) {
        this.audioRate = audioRate;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void process() throws Exception {
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(input);
        grabber.start();
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(output, grabber.getImageWidth(), grabber.getImageHeight(), grabber.getAudioChannels());
        try {
            recorder.setFormat("mp4");
            recorder.setVideoCodec(avcodec.AV_CODEC_ID_H264);
            recorder.setVideoBitrate(bitRate);
            recorder.setFrameRate(codecRate);
            recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
            recorder.setAudioBitrate(audioRate);
            recorder.setSampleRate(grabber.getSampleRate());
            recorder.start();
            long startUs = startTime * 1000L;
            long endUs = endTime > startTime ? endTime * 1000L : grabber.getLengthInTime();
            if (startUs > 0) {
                grabber.setTimestamp(startUs);
            }
            Frame frame;
            while ((frame = grabber.grab()) != null && frame.timestamp <= endUs) {
                if (progressListener != null && !progressListener.shouldContinue()) {
                    break;
                }
                if (frame.image != null) {
                    recorder.setTimestamp(Math.max(0, frame.timestamp - startUs));
                    recorder.record(frame);
                } else if (frame.samples != null) {
                    recorder.recordSamples(grabber.getSampleRate(), grabber.getAudioChannels(), frame.samples);
                }
                if (progressListener != null && endUs > startUs) {
                    progressListener.onProgress(Math.min(1f, (float) (frame.timestamp - startUs) / (endUs - startUs)));
                }
            }
            recorder.stop();
        } finally {
            recorder.release();
            grabber.release();
        }
    }
}
