package videocompress.videotomp3.mp3cutter.videotomp3converter.widgets.videocutview;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.AttributeSet;
import app.video.editor.core.widget.cutbar.FrameRetriever;

public class VideoTracerView extends VideoCutViewBar {
    public MediaMetadataRetriever retriever;

    public VideoTracerView(Context context) {
        super(context);
        initRetriever();
    }

    public VideoTracerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRetriever();
    }

    public VideoTracerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRetriever();
    }

    /**
     * Every constructor calls this, so retriever is non-null after construction, but it has no
     * data source until one is set.
     */
    public final void initRetriever() {
        retriever = new MediaMetadataRetriever();
    }

    @Override
    public FrameRetriever getMetadataRetriever() {
        return new FrameRetriever() {
            public Bitmap getScaledFrame(long pos, int width, int height) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    // getScaledFrameAtTime exists only from API 27. With OPTION_CLOSEST_SYNC the
                    // frame comes from the sync frame nearest pos (in microseconds), not
                    // necessarily pos itself.
                    return retriever.getScaledFrameAtTime(pos, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height);
                }
                Bitmap b = retriever.getFrameAtTime(pos, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // Older platforms have no scaled lookup, so shrink to the requested width keeping the aspect ratio
                if (b != null && b.getWidth() > width) {
                    int frameWidth = b.getWidth();
                    // Height follows the source ratio, worked in float then truncated: 1920x1080
                    // at width 480 gives 270.
                    b = Bitmap.createScaledBitmap(b, width, (int) (width * 1.0F * b.getHeight() / frameWidth), false);
                }
                return b;
            }
        };
    }
}
