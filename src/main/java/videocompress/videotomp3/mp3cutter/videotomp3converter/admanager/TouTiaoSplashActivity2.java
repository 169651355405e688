/*
 * Splash ad screen that AppOpenManager opens when the app returns to the foreground. onCreate
 * loads a splash ad with a SplashCloseListener bound to this screen. It also arms a 10-second
 * fallback that finishes the screen unless jumped is set. Once the screen has been stopped, the
 * next resume finishes it too, so a return from the background closes it rather than showing it
 * again.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.admanager;

import app.ads.ui.SplashCloseListener;
import app.ads.toutiao.video.ui.util.handler.WeakHandler;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

public class TouTiaoSplashActivity2 extends Activity implements WeakHandler.Callback {
    public TTAdNative adNative;
    public  FrameLayout splashContainer;
    public final WeakHandler handler = new WeakHandler(this);
    public boolean stopped, jumped;

    /**
     * Static helper that lets other classes finish a given instance.
     */
    public static void closeActivity(TouTiaoSplashActivity2 activity) {
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac);
        this.findViewById(R.id.bc).setVisibility(View.VISIBLE);
        splashContainer = findViewById(R.id.fo);
        this.adNative = TTAdSdk.getAdManager().createAdNative(this);
        this.handler.sendEmptyMessageDelayed(1, 10000);


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        this.adNative.loadSplashAd(adSlot, new SplashCloseListener(this), 10000);
    }

    @Override
    public void onResume() {
        if(stopped) {
            // Pending fallback messages are dropped first, so handleMessage cannot call finish a
            // second time.
            handler.removeCallbacksAndMessages(null);
            finish();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void handleMessage(Message msg) {
        // what=1 is the fallback message armed in onCreate.
        if (msg.what == 1 && !this.jumped) {
            finish();
        }
    }
}
