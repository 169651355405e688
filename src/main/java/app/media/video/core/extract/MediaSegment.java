package app.media.video.core.extract;

/**
 * A part of a media file, in milliseconds.
 */
public class MediaSegment {
    public String path;
    public long start;
    public long end;
    public long duration;
}
