/*
 * Stand-in for the video converter library (common.video.convert), not served here: it hands the
 * re-encoding to JavaCV (FFmpeg), writing H.264 and AAC in MP4.
 */
package common.video.convert.listener;

public interface ConvertProgressListener {
    /**
     * Polled for every frame; false stops the conversion.
     */
    boolean shouldContinue();

    /**
     * The share of the range done, from 0 to 1.
     */
    void onProgress(float fraction);
}
