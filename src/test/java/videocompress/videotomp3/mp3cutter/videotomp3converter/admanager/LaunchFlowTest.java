/*
 * Robolectric tests of TouTiaoSplashActivity's first-launch consent. Agreeing stores
 * "policy_agree" true, fills the fo container with the splash ad, and after 3 s starts
 * MainActivity and finishes. Rejecting finishes without storing consent, and stored consent skips
 * the dialog. Tests also check that repeated launches register one AppOpenManager and that the hi
 * link opens BasicWebActivity. Consent state lives in MediaFiles, which the tests seed before
 * launch.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.admanager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import common.media.MediaFiles;
import videocompress.videotomp3.mp3cutter.videotomp3converter.MainActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.privacy.webview.BasicWebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Test
    public void agreeStoresConsentShowsSplashAdAndReachesMain() {
        TouTiaoSplashActivity activity = Robolectric.buildActivity(TouTiaoSplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Clicking hf and idling runs the post-consent work: the flag is stored, fo holds one
        // child, and nothing has been started yet.
        consent.findViewById(R.id.hf).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue((Boolean) MediaFiles.get(activity, "policy_agree", false));
        FrameLayout container = activity.findViewById(R.id.fo);
        assertEquals(1, container.getChildCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only after 3 more seconds does the splash start MainActivity and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rejectFinishesWithoutConsent() {
        TouTiaoSplashActivity activity = Robolectric.buildActivity(TouTiaoSplashActivity.class).setup().get();
        // Clicking h7 finishes the activity, and the flag still reads its default of false.
        ShadowDialog.getLatestDialog().findViewById(R.id.h7).performClick();

        assertTrue(activity.isFinishing());
        assertFalse((Boolean) MediaFiles.get(activity, "policy_agree", false));
    }

    @Test
    public void secondLaunchSkipsTheDialog() {
        // Consent is seeded before launch, so no dialog is ever created.
        MediaFiles.put(RuntimeEnvironment.getApplication(), "policy_agree", true);
        Robolectric.buildActivity(TouTiaoSplashActivity.class).setup();

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void relaunchesKeepOneForegroundSplash() {
        MediaFiles.put(RuntimeEnvironment.getApplication(), "policy_agree", true);
        Robolectric.buildActivity(TouTiaoSplashActivity.class).setup();
        Robolectric.buildActivity(TouTiaoSplashActivity.class).setup();
        int managers = 0;
        // Reads the Application's private callback list by reflection and counts AppOpenManager
        // entries; two launches must leave exactly one, so a relaunch does not register a second
        // manager.
        for (Object callbacks : (List<?>) ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks")) {
            managers += callbacks instanceof AppOpenManager ? 1 : 0;
        }
        assertEquals(1, managers);
    }

    @Test
    public void userAgreementLinkOpensTheWebPage() {
        TouTiaoSplashActivity activity = Robolectric.buildActivity(TouTiaoSplashActivity.class).setup().get();
        // Clicking hi starts BasicWebActivity, passing the page address as the "url" extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.hi).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasicWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://privacy.example/appconfig/xy.html", next.getStringExtra("url"));
    }
}
