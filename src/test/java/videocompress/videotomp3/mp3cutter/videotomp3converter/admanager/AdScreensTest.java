/*
 * Robolectric tests of the gift screen, the star-rating dialog, the splash shown by AppOpenManager
 * on return to the foreground, and SplashActivity's timed move to MainActivity with and without an
 * interstitial ad. The static BaseApplication.showAd flag is shared by all tests, so the two tests
 * that set it restore false in finally. Tests that assert a single launch poll
 * getNextStartedActivity twice and expect null the second time.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.admanager;

import android.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.ads.ui.RatingDialogUtil;
import app.ads.util.DateFormatter;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import common.media.MediaFiles;
import videocompress.videotomp3.mp3cutter.videotomp3converter.MainActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.SplashActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseApplication;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gift, rating, return-to-foreground and entry screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    @Test
    public void giftShowsTheCachedVideoAdAndClosesWithIt() {
        GiftActivity activity = Robolectric.buildActivity(GiftActivity.class).setup().get();
        // Once idle, an ad dialog is showing and the activity's fullScreenVideoAd field is null;
        // dismissing that dialog must finish the activity.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNull(activity.fullScreenVideoAd);

        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void giftCloseButtonFinishes() {
        GiftActivity activity = Robolectric.buildActivity(GiftActivity.class).setup().get();
        activity.findViewById(R.id.cm).performClick();
        assertTrue(activity.isFinishing());
        // Closing also stops gravView, so its running flag is false.
        assertFalse(activity.gravView.running);
    }

    /**
     * Opens the rating dialog on the given activity, sets the ei bar to the given stars and
     * presses the positive button, returning the dialog for the caller's checks.
     */
    AlertDialog rate(Activity activity, float stars) {
        RatingDialogUtil.showRatingDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SimpleRatingBar) dialog.findViewById(R.id.ei)).setRating(stars);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void ratingWithoutStarsShakesAndStaysOpen() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = rate(activity, 0);
        assertTrue(dialog.isShowing());
        // With zero stars, the ei bar gets an animation and the dialog stays open, and no
        // completion is stored.
        assertNotNull(dialog.findViewById(R.id.ei).getAnimation());
        assertFalse(RatingDialogUtil.isStarFinished(activity));
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registers a resolvable activity for the store view intent, so the app's launch of that
        // URI resolves under Robolectric.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "StorePage";
        Intent page = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(page, store);

        AlertDialog dialog = rate(activity, 5);
        assertFalse(dialog.isShowing());
        // Five stars close the dialog, start a view of the same URI, and mark rating as done.
        assertEquals(page.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(RatingDialogUtil.isStarFinished(activity));
    }

    @Test
    public void fewerStarsThank() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        rate(activity, 3);
        // Three stars start nothing; the latest alert dialog instead shows the cl string, and
        // rating is still marked as done.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.cl), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(RatingDialogUtil.isStarFinished(activity));
    }

    @Test
    public void returnToForegroundShowsASplashThatOnlyFinishes() {
        AppOpenManager manager = new AppOpenManager(BaseApplication.instance);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With MainActivity in the foreground, onStart starts TouTiaoSplashActivity2 from it.
        manager.onStart();
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(TouTiaoSplashActivity2.class.getName(), splash.getComponent().getClassName());

        TouTiaoSplashActivity2 activity = Robolectric.buildActivity(TouTiaoSplashActivity2.class, splash).setup().get();
        // A second onStart while that splash is current starts nothing, so splashes do not stack.
        manager.onStart();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After 3 s the splash finishes without starting anything, so the user returns to the
        // screen beneath.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void splashGoesToMainOnce() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds are enough for the timer to start MainActivity, and exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void splashLeftBeforeItsTimeGoesToMainOnlyOnceBack() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        // Leaving before the timer fires must stop the switch: 3 s pass with nothing started.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // After coming back, 2 s later MainActivity is started.
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithAdsShowsTheInterstitialAndStillGoesToMainOnce() {
        // With ads on, a dialog shows first; after it is dismissed and 2 s pass, MainActivity is
        // started exactly once.
        BaseApplication.showAd = true;
        try {
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad.isShowing());
            ad.dismiss();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            BaseApplication.showAd = false;
        }
    }

    @Test
    public void splashSkipsTheAdAfterFiveClicksADay() {
        BaseApplication.showAd = true;
        // The click counter for today's key (date string + "_adclick") is set to 6, above five, so
        // no ad dialog appears and the splash goes straight to MainActivity.
        MediaFiles.put(RuntimeEnvironment.getApplication(), DateFormatter.format(System.currentTimeMillis()) + "_adclick", 6);
        try {
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            BaseApplication.showAd = false;
        }
    }
}
