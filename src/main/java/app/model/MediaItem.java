/*
 * Plain holder for a media file's path, duration and pixel dimensions.
 */
package app.model;

public class MediaItem {
    public String path;
    public long duration;
    public int width;
    public int height;
}
