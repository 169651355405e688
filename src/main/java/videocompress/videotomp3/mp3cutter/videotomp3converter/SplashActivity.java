/*
 * Shows the splash layout and forwards to MainActivity at most once, either immediately or when a
 * message delayed by 2000 ms arrives. A delayed forward that arrives while paused or finishing is
 * skipped, and onResume queues it again; goToMain sets navigated so that later messages do
 * nothing.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter;

import app.ads.ui.AdConfig;
import app.ads.core.ui.AdInitListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseThreadHandlerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

public class SplashActivity extends BaseThreadHandlerActivity {
     /**
      * Message 0 is the only one sent to it. Built with the no-argument constructor while the
      * activity is created, it posts to the main thread.
      */
     public Handler delayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Forwards once, only while neither flag is set. goToMain also finishes this activity, so
            // the splash is not left on the back stack.
            if (!isPaused && !isFinishing && !navigated) {
                goToMain();
                navigated = true;
            }
        }
    };
    public boolean navigated;
     public View splashView;
     public boolean isPaused = false, isFinishing = false;

    /**
     * Called from onCreate as well as the handler, so it sets navigated itself rather than relying
     * on the caller.
     */
    public void goToMain() {
        navigated = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab);
        splashView = findViewById(R.id.ar);
        // Before this timestamp the splash goes straight to the main screen
        if (System.currentTimeMillis() < 1583942400000l) {
            goToMain();
            return;
        }

        // When ad clicks are not allowed, the ad manager is never initialised and no delayed
        // message is queued; the splash forwards at once.
        boolean allowed = AdConfig.isClickAdAllowed();
        if (allowed) {
            initAdManager(this, "", new AdInitListener(this));
            // The fade is set to 5000 ms but the forward is queued for 2000 ms, so navigation can
            // finish the activity before the fade ends.
            delayHandler.sendEmptyMessageDelayed(0, 2000);
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            splashView.startAnimation(animation);
            animation.setFillAfter(true);
            animation.setDuration(5000);
        } else {
            goToMain();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // Captured at pause time so the handler can skip navigation if the activity was already
        // closing when it paused.
        isFinishing = isFinishing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A forward dropped while paused is sent again, 2000 ms after coming back.
        if (isPaused && !navigated && !delayHandler.hasMessages(0)) {
            delayHandler.sendEmptyMessageDelayed(0, 2000);
        }
        isPaused = false;
    }
}
