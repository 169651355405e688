/*
 * Walks the app's launch path headlessly with native graphics, saving a numbered PNG of each
 * screen reached, from the consent dialog to MainActivity.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import videocompress.videotomp3.mp3cutter.videotomp3converter.admanager.TouTiaoSplashActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: launches the launcher activity, taps Agree in the consent dialog,
 * follows every activity it starts until MainActivity is up, and saves each screen under
 * target/screens. Run with: mvn -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Incremented before each save, so file names sort in the order screens were captured.
     */
    int screen;

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(TouTiaoSplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        save(consent.getWindow().getDecorView(), "consent");
        // Clicks the consent dialog's hf view, which lets the splash move on.
        consent.findViewById(R.id.hf).performClick();
        // Each pass advances the main looper 1 s so posted timers fire, saves the current screen,
        // and builds the next activity if one was started; the loop ends only once a MainActivity
        // is reached.
        while (!(activity instanceof MainActivity)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // The started intent's component class is loaded by name; asSubclass throws
                // ClassCastException if it is not an Activity.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        // One more second lets MainActivity's posted work run before the final capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    /**
     * Views that are not laid out report zero size, so 480 × 800 is used instead; for example, a
     * third capture of MainActivity is written as target/screens/03-MainActivity.png, relative to
     * the working directory.
     */
    void save(View view, String name) throws Exception {
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        int height = view.getHeight() > 0 ? view.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File folder = new File("target/screens");
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, String.format("%02d-%s.png", ++screen, name)));
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
