package app.video.editor.core.widget.cutbar;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Reads a video's metadata and frames for the cut bar. Subclasses scale the frames, reading them
 * from retriever, which setDataSource points at the video.
 */
public abstract class FrameRetriever {
    public MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public void setDataSource(String path) {
        retriever.setDataSource(path);
    }

    public String extractMetadata(int key) {
        return retriever.extractMetadata(key);
    }

    /**
     * The frame nearest timeUs, in microseconds, scaled to width by height.
     */
    public Bitmap getFrame(long timeUs, int width, int height) {
        return getScaledFrame(timeUs, width, height);
    }

    public abstract Bitmap getScaledFrame(long timeUs, int width, int height);
}
