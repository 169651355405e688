/*
 * Opens the user agreement in BasicWebActivity, passing the page address and a title as the url
 * and title extras. The splash activity and its consent dialog stay underneath.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.admanager;

import android.content.Intent;
import android.view.View;

import videocompress.videotomp3.mp3cutter.videotomp3converter.privacy.webview.BasicWebActivity;

public class UserAgreementListener implements View.OnClickListener {
    public final TouTiaoSplashActivity activity;
    public UserAgreementListener(TouTiaoSplashActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, BasicWebActivity.class);
        intent.putExtra("url", "https://privacy.example/appconfig/xy.html");
        intent.putExtra("title", "用户协议");
        activity.startActivity(intent);
    }
}
