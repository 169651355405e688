/*
 * Creates a MediaPlayer in onCreate and releases it in onDestroy after the superclass teardown, so
 * subclasses may use mediaPlayer only between those two callbacks.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.base;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class BasePlayerActivity
        extends BaseThreadHandlerActivity {
    public MediaPlayer mediaPlayer;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }
}
