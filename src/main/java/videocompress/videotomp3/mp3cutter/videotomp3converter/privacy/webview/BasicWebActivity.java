/*
 * Shows one web page in a WebView, taking its address from the launching intent's "url" extra and
 * an optional action bar title from its "title" extra. With no address the activity reports
 * RESULT_CANCELED and finishes at once. Otherwise it wires a ProgressChromeClient and an
 * ErrorWebViewClient, each given this activity, and starts the load. The static finishLoading
 * reads progressBar, retryView and webView, which are assigned only on the path where an address
 * was found.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.privacy.webview;

import app.webview.ErrorWebViewClient;
import app.webview.HideAnimationListener;
import app.webview.ProgressChromeClient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.widget.TextView;

import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseThreadHandlerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

public class BasicWebActivity extends BaseThreadHandlerActivity {

    public WebView webView;
    public HProgressBarLoading progressBar;

    public TextView retryView;

    public boolean loading = false;
    public String url;

    /**
     * Fills the bar to 100 and fades it out over 1000 ms; HideAnimationListener receives the
     * activity when the fade ends. The retry view is hidden when loaded is true and shown
     * otherwise.
     */
    public static void finishLoading(final BasicWebActivity act, final boolean loaded) {
        act.progressBar.setNormalProgress(100);
        if (loaded) {
            act.retryView.setVisibility(View.INVISIBLE);
        } else {
            act.retryView.setVisibility(View.VISIBLE);
        }
        // The click handler is set again on every call; tapping hides the retry view and reloads
        // the page that is currently in the WebView.
        act.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.retryView.setVisibility(View.INVISIBLE);
                act.webView.reload();
            }
        });

        // The set holds a single alpha animation, and its listener is attached to the set rather
        // than to the animation itself.
        AnimationSet as = new AnimationSet(act, null);

        AlphaAnimation mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
        mHiddenAction.setDuration(1000);
        as.addAnimation(mHiddenAction);
        as.setAnimationListener(new HideAnimationListener(act));
        act.progressBar.startAnimation(as);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ah);
        loadUrlFromIntent();
    }

    public void loadUrlFromIntent() {
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
        }
        // A null extra counts as empty here, so an intent without "url" ends the activity before
        // any view is looked up.
        if (TextUtils.isEmpty(url)) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            webView = findViewById(R.id.i7);
            progressBar = findViewById(R.id.gp);
            retryView = findViewById(R.id.gw);
            webView.getSettings().setDomStorageEnabled(false);

            // Both clients get the activity itself, which lets them reach its public views and the
            // static finishLoading.
            webView.setWebChromeClient(new ProgressChromeClient(this));
            webView.setWebViewClient(new ErrorWebViewClient(this));
            webView.loadUrl(url);
        }
    }
}
