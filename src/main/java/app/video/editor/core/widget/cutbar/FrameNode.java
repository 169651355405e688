package app.video.editor.core.widget.cutbar;

import android.graphics.Bitmap;

/**
 * One thumbnail of the cut bar, linked to its neighbours; timestamp is in milliseconds.
 */
public class FrameNode {
    public long timestamp;
    public FrameNode prev;
    public FrameNode next;
    public Bitmap bitmap;
}
