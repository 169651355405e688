package common.format.type;

/**
 * Output file types, each named by its MIME type.
 */
public enum FileType {
    MP4("video/mp4");

    public final String mimeType;

    FileType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String toString() {
        return mimeType;
    }
}
