package app.model;

public class MediaItem {
    public String path;
    public long length;
    public int flags;
    public int index;
}
