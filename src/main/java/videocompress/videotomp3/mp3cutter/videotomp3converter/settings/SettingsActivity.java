/*
 * Settings screen whose action bar shows a title and an up arrow that acts as back. Two public
 * View-taking handlers each open BasicWebActivity, passing the "url" and "title" extras that
 * activity reads. One opens the privacy policy page and the other the user agreement page.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.privacy.webview.BasicWebActivity;

public class SettingsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setTitle(getString(R.string.ca));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow arrives as android.R.id.home and is treated as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void PPIClick(View view) {
        Intent intent = new Intent(this, BasicWebActivity.class);
        // The extra keys must match the ones read in BasicWebActivity.loadUrlFromIntent; a missing
        // or empty "url" makes that activity finish right away.
        intent.putExtra("url",
                "https://config.example/appconfig/ys.html");
        intent.putExtra("title", "隐私保护政策");
        startActivity(intent);
    }

    public void userClick(View view) {
        Intent intent = new Intent(this, BasicWebActivity.class);
        intent.putExtra("url",
                "https://config.example/appconfig/xy.html");
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }
}
