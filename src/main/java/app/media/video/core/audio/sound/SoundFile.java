/*
 * Decodes the audio of a file through an FFmpeg grabber into one growing array of signed 16-bit
 * samples, then writes any millisecond range of it either through an AAC recorder in an MP4
 * container or as a WAV header followed by the raw samples. create must run first, since it fills
 * sampleRate, channels and samples. range turns milliseconds into array offsets for both writers.
 */
package app.media.video.core.audio.sound;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ShortBuffer;

/**
 * The sound of an audio or video file, decoded to interleaved 16-bit PCM, from which a range can
 * be written as AAC in an .m4a file or as WAV.
 */
public class SoundFile {
    public File file;
    public int sampleRate;
    public int channels;
    /**
     * Interleaved samples, channels values per frame.
     */
    public short[] samples = new short[0];
    /**
     * Count of valid entries in samples; the array itself can be longer because append grows it by
     * doubling.
     */
    public int sampleCount;

    public interface ProgressListener {
        /**
         * Returning false stops the decoding.
         */
        boolean reportProgress(double fractionComplete);
    }

    /**
     * Decodes the whole file. Returns null when the listener stops it.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        SoundFile soundFile = new SoundFile();
        soundFile.file = new File(path);
        if (!soundFile.file.exists()) {
            throw new IOException("no file at " + path);
        }
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(soundFile.file);
        // Packed signed 16-bit output puts every channel in one ShortBuffer, which is what the
        // cast to ShortBuffer and the use of samples[0] below rely on.
        grabber.setSampleFormat(avutil.AV_SAMPLE_FMT_S16);
        try {
            grabber.start();
            soundFile.sampleRate = grabber.getSampleRate();
            soundFile.channels = grabber.getAudioChannels();
            // A file with no audio stream reports zero channels; throwing here still releases the
            // grabber in the finally block.
            if (soundFile.channels <= 0) {
                throw new IOException("no audio in " + path);
            }
            long length = grabber.getLengthInTime();
            Frame frame;
            while ((frame = grabber.grabSamples()) != null) {
                ShortBuffer buffer = (ShortBuffer) frame.samples[0];
                soundFile.append(buffer);
                // Length and frame timestamps are both in microseconds, so a frame at 3,000,000 of
                // 10,000,000 reports 0.3; an unknown length reports 0, and the result is capped at
                // 1.
                double fraction = length > 0 ? Math.min(1.0, (double) frame.timestamp / length) : 0;
                if (listener != null && !listener.reportProgress(fraction)) {
                    // A stop from the listener skips the final 1.0 report, and the grabber is
                    // still released.
                    return null;
                }
            }
        } finally {
            grabber.release();
        }
        if (listener != null) {
            listener.reportProgress(1.0);
        }
        return soundFile;
    }

    public final void append(ShortBuffer buffer) {
        int count = buffer.remaining();
        if (sampleCount + count > samples.length) {
            // Doubling keeps appends amortised; from an empty array, 2048 samples give 2048 slots,
            // and the next 2048 give max(4096, 4096).
            short[] grown = new short[Math.max(samples.length * 2, sampleCount + count)];
            System.arraycopy(samples, 0, grown, 0, sampleCount);
            samples = grown;
        }
        buffer.get(samples, sampleCount, count);
        sampleCount += count;
    }

    public int getDurationMs() {
        // At 44100 Hz stereo, 441000 samples give 441000 / 2 * 1000 / 44100 = 5000 ms; the long
        // keeps the multiply from overflowing.
        return (int) ((long) sampleCount / channels * 1000 / sampleRate);
    }

    /**
     * First sample and sample count, channels included, of startMs plus durationMs, kept within
     * the decoded sound.
     */
    public final int[] range(int startMs, int durationMs) {
        // Converting to frames before multiplying by channels keeps start on a frame boundary;
        // 1500 ms at 44100 Hz stereo gives 66150 * 2 = 132300. Both values are clamped to the
        // decoded sound, and a negative duration gives a count of 0.
        int start = Math.min(sampleCount, (int) ((long) startMs * sampleRate / 1000) * channels);
        int count = Math.min(sampleCount - start, (int) ((long) durationMs * sampleRate / 1000) * channels);
        return new int[]{start, Math.max(0, count)};
    }

    public void writeFile(File outputFile, int startMs, int durationMs) throws IOException {
        int[] range = range(startMs, durationMs);
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(outputFile, channels);
        recorder.setFormat("mp4");
        recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
        recorder.setSampleRate(sampleRate);
        // 64 kbit/s per channel, so stereo records at 128000.
        recorder.setAudioBitrate(64000 * channels);
        try {
            recorder.start();
            // Chunks of 1024 frames; a stereo range of 5000 samples goes out as 2048, 2048 and
            // 904.
            int step = 1024 * channels;
            for (int i = 0; i < range[1]; i += step) {
                recorder.recordSamples(sampleRate, channels, ShortBuffer.wrap(samples, range[0] + i, Math.min(step, range[1] - i)));
            }
            // stop finishes the file before release frees the native recorder; release runs even
            // when recording fails.
            recorder.stop();
        } finally {
            recorder.release();
        }
    }

    public void writeWavFile(File outputFile, int startMs, int durationMs) throws IOException {
        int[] range = range(startMs, durationMs);
        DataOutputStream out = new DataOutputStream(new FileOutputStream(outputFile));
        try {
            int dataSize = range[1] * 2;
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian, while WAV fields are little-endian, hence each
            // reverseBytes. The RIFF size is the 36 header bytes after it plus the data.
            out.writeInt(Integer.reverseBytes(36 + dataSize));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            // A 16-byte fmt chunk with format 1, which is uncompressed PCM.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) channels));
            out.writeInt(Integer.reverseBytes(sampleRate));
            // Byte rate and block align; 44100 Hz stereo gives 176400 bytes per second and 4 bytes
            // per frame.
            out.writeInt(Integer.reverseBytes(sampleRate * channels * 2));
            out.writeShort(Short.reverseBytes((short) (channels * 2)));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataSize));
            for (int i = 0; i < range[1]; i++) {
                out.writeShort(Short.reverseBytes(samples[range[0] + i]));
            }
        } finally {
            // The stream is closed even when a write fails partway.
            out.close();
        }
    }
}
