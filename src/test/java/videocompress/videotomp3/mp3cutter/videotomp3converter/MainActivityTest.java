/*
 * Robolectric tests of MainActivity: its banner and exit dialog, a rating prompt driven by a
 * stored launch counter, three video cards that go through PickerActivity to their tool screens, a
 * refused storage permission, the reload of the output folder on launch, and the settings click.
 * Each test builds its own activity; stored values are seeded through MediaFiles before launch.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.media.MediaFixtures;
import app.media.compress.task.CompressTaskStore;
import common.media.MediaFiles;
import common.permission.core.PermissionTransformer;
import common.picker.core.PickerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.settings.SettingsActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.video2audio.Video2AudioActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.VideoResolutionActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocorp.VideoCorpActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainShowsTheBannerAndBackAsksBeforeLeaving() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs posted work, after which the c1 frame holds one child and the dk view is
        // GONE.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.c1)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.dk).getVisibility());

        // Back does not finish at once; it shows a dialog, and only clicking that dialog's ax view
        // finishes the activity.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.ax).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingPromptComesOnEveryEighthLaunch() {
        // With the counter seeded at 6, the first launch is the seventh and shows no dialog, and
        // the second is the eighth and shows the dialog containing ei.
        MediaFiles.put(RuntimeEnvironment.getApplication(), "main_create_count", 6);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ei));
    }

    @Test
    public void videoCardsPickFilesAndOpenTheirToolScreens() throws Exception {
        File clip = MediaFixtures.video("beach.mp4", 320, 240, 1);
        // With write permission granted, each card click goes straight to the picker instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds the clicked view id, the expected request code and the expected picker
        // max selection; row i is paired with screens[i].
        int[][] cards = {{0x7f0800ad, 3, 10}, {R.id.dp, 23, 9}, {R.id.dq, 1, 1}};
        Class<?>[] screens = {VideoResolutionActivity.class, Video2AudioActivity.class, VideoCorpActivity.class};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i][0]).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(cards[i][1], pick.requestCode);
            // The picker is built from the exact intent main started, so it sees the same extras
            // that set maxSelectable.
            PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick.intent).setup().get();
            assertEquals(cards[i][2], picker.maxSelectable);
            ListView videos = picker.findViewById(android.R.id.list);
            // Selects the fixture clip by its position in the picker's video list, then confirms.
            videos.performItemClick(null, picker.videos.indexOf(clip), 0);
            picker.findViewById(android.R.id.button1).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

            // Hands the picker's result back to main under the original intent; main must then
            // start the tool screen, with the clip's path as the first entry of
            // "extra_result_selection_path".
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(clip.getAbsolutePath(), next.getStringArrayListExtra("extra_result_selection_path").get(0));
        }
    }

    @Test
    public void refusedPermissionOpensNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No permission is granted here, so clicking dp adds a fragment tagged
        // "permission_request" once the looper idles.
        activity.findViewById(R.id.dp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment request = activity.getSupportFragmentManager().findFragmentByTag("permission_request");
        // -1 is PackageManager.PERMISSION_DENIED, which simulates the user refusing.
        request.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});

        // The refusal shows the bs string as a toast; the only started activity is the system
        // permission request, and the second poll being null shows that no picker or tool screen
        // opened.
        assertEquals(activity.getString(R.string.bs), ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launchReloadsTheOutputFolderAndSettingsOpen() throws Exception {
        // The file is created before launch, so it can be found only if launch scans the output
        // folder.
        File done = new File(MediaFiles.getOutputFolder(), "vcompress_old.mp4");
        done.createNewFile();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean cached = false;
        // Polls up to 50 × 50 ms = 2.5 s for the file's cache entry, keyed by hashKey(path, null),
        // because the reload finishes asynchronously.
        for (int i = 0; i < 50 && !cached; i++) {
            Thread.sleep(50);
            CompressTaskStore store = CompressTaskStore.Holder.INSTANCE.instance;
            cached = store.cachedEntities.containsKey(store.hashKey(done.getAbsolutePath(), null));
        }
        assertTrue(cached);

        activity.settingClick(null);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
