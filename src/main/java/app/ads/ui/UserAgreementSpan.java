/*
 * Clickable text span that opens the user agreement page in the app's web activity, started from
 * the splash activity.
 */
package app.ads.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import videocompress.videotomp3.mp3cutter.videotomp3converter.admanager.TouTiaoSplashActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.privacy.webview.BasicWebActivity;

public class UserAgreementSpan extends ClickableSpan {
    public final TouTiaoSplashActivity activity;

    public UserAgreementSpan(TouTiaoSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // The page address and screen title are passed as the "url" and "title" string extras.
        Intent intent = new Intent(activity, BasicWebActivity.class);
        intent.putExtra("url", "https://assets.example/appconfig/xy.html");
        intent.putExtra("title", "用户协议");
        activity.startActivity(intent);
    }
}
