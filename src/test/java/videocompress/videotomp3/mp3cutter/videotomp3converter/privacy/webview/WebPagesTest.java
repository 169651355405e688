/*
 * Checks the in-app web page screen: the settings screen opening the privacy URL, the progress
 * bar, the retry view shown on a load error, the refusal to proceed past a certificate error, and
 * finishing when the URL is empty. open() starts the screen with a url and a title extra, and each
 * test then drives the WebView's client callbacks directly through the Robolectric shadow and
 * advances the main looper clock for delayed steps.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.privacy.webview;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.settings.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * setup() runs create, start and resume, so the page load has been issued by the time this
     * returns.
     */
    BasicWebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "Privacy");
        return Robolectric.buildActivity(BasicWebActivity.class, intent).setup().get();
    }

    @Test
    public void settingsOpenThePrivacyPage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Calls the click handler directly instead of through a view.
        settings.PPIClick(null);
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals("https://config.example/appconfig/ys.html", page.getStringExtra("url"));

        BasicWebActivity activity = open(page.getStringExtra("url"));
        WebView web = activity.findViewById(R.id.i7);
        // The shadow records the last URL passed to loadUrl, and the title extra becomes the
        // action bar title.
        assertEquals(page.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertEquals("Privacy", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void progressBelowEightyIsShownThenTheBarFillsAndHides() {
        BasicWebActivity activity = open("https://config.example/appconfig/ys.html");
        WebView web = activity.findViewById(R.id.i7);
        // A value of 50 is shown as it is.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 50);
        assertEquals(50, activity.progressBar.getCurProgress());

        // At 90, above eighty, the bar runs on to 100 and is hidden; idleFor moves the looper
        // clock 5 s so that the delayed steps run.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 90);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(100, activity.progressBar.getCurProgress());
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        assertEquals(View.INVISIBLE, activity.retryView.getVisibility());
    }

    @Test
    public void loadErrorShowsRetryWhichReloads() {
        BasicWebActivity activity = open("https://config.example/appconfig/ys.html");
        WebView web = activity.findViewById(R.id.i7);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, reported for the page's own URL; idling 9 s lets
        // the delayed error handling swap the page for the retry view.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", activity.url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, activity.retryView.getVisibility());

        // Retry hides itself and calls reload exactly once.
        activity.retryView.performClick();
        assertEquals(View.INVISIBLE, activity.retryView.getVisibility());
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void aCertificateErrorIsNeverPassedOver() {
        BasicWebActivity activity = open("https://config.example/appconfig/ys.html");
        WebView web = activity.findViewById(R.id.i7);
        // The error argument is null; pressing the dialog's positive button must still cancel the
        // handler and never let it proceed.
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(handler).wasCancelCalled());
        assertFalse(shadowOf(handler).wasProceedCalled());
    }

    @Test
    public void emptyUrlFinishes() {
        // An empty URL makes the activity finish during setup.
        assertTrue(open("").isFinishing());
    }
}
