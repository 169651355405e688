package app.media.video.core.compress;

import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

/**
 * What CompressTaskStore tells the screen that listens to it.
 */
public interface CompressListener {
    void onAdded(CompressEntity entity);

    void onUpdated(CompressEntity entity);

    void onDone(CompressEntity entity);

    void onRemoved(CompressEntity entity);
}
