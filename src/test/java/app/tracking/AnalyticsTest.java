/*
 * Robolectric tests for recording page analytics and uploading envelope files to a LocalServer,
 * whose address reaches the code under test through the analytics.upload.url system property. The
 * tests share static state: the RecordStore singleton, the envelope directory, the server's
 * recorded bodies and reply status, and EnvelopeSender's static thread, handler and network flag.
 * Because of this, NAME_ASCENDING ordering matters, and e_ must run last since it stops the
 * sender. Work happens on other threads, so helpers poll with short sleeps, for example up to 100
 * × 20 ms = 2 s. Any test that sets status 500 puts 200 back in a finally block.
 */
package app.tracking;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.LocalServer;
import app.telemetry.envelope.EnvelopeFiles;
import app.telemetry.envelope.EnvelopeSender;
import app.tracking.agent.core.ErrorReporter;
import app.tracking.agent.core.PrefsProvider;
import app.tracking.agent.core.RecordStore;
import videocompress.videotomp3.mp3cutter.videotomp3converter.privacy.webview.BasicWebActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Page analytics and the upload of their envelope files; the sender is stopped last.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnalyticsTest {
    /**
     * Tests read bodies as the upload payloads in the order they were sent, and set status to
     * choose the reply code.
     */
    static LocalServer server;

    /**
     * The property is set before any test builds a sender, so every upload goes to the local
     * server; system properties are JVM-wide, which is why AfterClass clears the property again.
     */
    @BeforeClass
    public static void serveUploads() throws Exception {
        server = new LocalServer();
        System.setProperty("analytics.upload.url", server.base() + "/unify_logs");
    }

    @AfterClass
    public static void stopServing() {
        System.clearProperty("analytics.upload.url");
        server.stop();
    }

    /**
     * Copies the record values while holding the store's monitor, then reads each record's "event"
     * int from that snapshot rather than from the live map.
     */
    static List<Integer> recordedEvents() throws Exception {
        RecordStore store = RecordStore.getInstance(RuntimeEnvironment.getApplication());
        List<JSONObject> records;
        synchronized (store) {
            records = new ArrayList<>(store.records.values());
        }
        List<Integer> events = new ArrayList<>();
        for (JSONObject record : records) {
            events.add(record.getInt("event"));
        }
        return events;
    }

    @Test
    public void a_pagesReportTheirSessionEventsAsEnvelopesAndACrashIsRecorded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RecordStore store = RecordStore.getInstance(app);
        // Records are cleared first so containsAll checks only events from this activity; the file
        // count is taken as a baseline because earlier files may still be in the envelope
        // directory.
        store.records.clear();
        int files = EnvelopeFiles.countFiles(store.context);
        Intent intent = new Intent(app, BasicWebActivity.class).putExtra("url", "https://config.example/appconfig/ys.html");
        // setup() drives create, start and resume, then pause() ends the visit, giving the session
        // the lifecycle steps whose events are asserted below.
        Robolectric.buildActivity(BasicWebActivity.class, intent).setup().pause();
        // Polls up to 100 × 20 ms = 2 s until 8198 appears, because the events are recorded
        // asynchronously.
        for (int i = 0; i < 100 && !recordedEvents().contains(8198); i++) {
            Thread.sleep(20);
        }
        assertTrue(recordedEvents().containsAll(Arrays.asList(4104, 4100, 4099, 4105, 4103, 8198)));
        // At least six new envelope files, one for each of the six event codes asserted above.
        assertTrue(EnvelopeFiles.countFiles(store.context) >= files + 6);

        // The exception goes straight to the tracker's handler; the stored crash is then read from
        // preferences under "crash_1_" plus the reporter's current id, and its "context" must
        // carry the message.
        SessionTracker.Holder.INSTANCE.handleException(new IllegalStateException("broken"));
        Context tracked = SessionTracker.Holder.INSTANCE.appContext;
        String crash = PrefsProvider.getInstance(tracked).getPreferences().getString("crash_1_" + ErrorReporter.Holder.INSTANCE.currentId(), null);
        assertTrue(new JSONObject(crash).getString("context").contains("broken"));
        assertTrue(store.records.isEmpty());
    }

    @Test
    public void b_sessionDataRoundTripsThroughPreferences() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The first tracker writes session data; fresh trackers then load it back from
        // preferences, which proves the values were persisted and not only held in memory.
        SessionTracker tracker = new SessionTracker();
        tracker.init(app);
        tracker.getSessionData().put("pages", 3);
        tracker.saveSessionData();
        tracker.setPreparedData("{\"ready\":true}");

        SessionTracker again = new SessionTracker();
        again.loadSessionData(app);
        assertEquals(3, again.getSessionData().getInt("pages"));
        assertTrue(again.getPreparedData(app).getBoolean("ready"));

        // setSessionData persists the string without a separate save, since a new tracker loads
        // pages = 4.
        tracker.setSessionData("{\"pages\":4}");
        SessionTracker given = new SessionTracker();
        given.loadSessionData(app);
        assertEquals(4, given.getSessionData().getInt("pages"));

        // clearSessionData through a different instance removes the stored data, so a fresh load
        // yields an empty object (length 0).
        again.clearSessionData();
        SessionTracker cleared = new SessionTracker();
        cleared.loadSessionData(app);
        assertEquals(0, cleared.getSessionData().length());
    }

    /**
     * Writes UTF-8 content into the sender's envelope directory and returns the file, so callers
     * can backdate its modification time.
     */
    static File envelope(String name, String content) throws Exception {
        File file = new File(EnvelopeFiles.getDirectory(RuntimeEnvironment.getApplication()), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /**
     * Empties the envelope directory and the server's recorded bodies, so each upload test counts
     * files and requests from zero.
     */
    static void clearEnvelopes() {
        for (File old : new File(EnvelopeFiles.getDirectory(RuntimeEnvironment.getApplication())).listFiles()) {
            old.delete();
        }
        server.bodies.clear();
    }

    /**
     * Calls the receiver directly, with no broadcast, so the sender reacts without needing a
     * main-looper pass.
     */
    static void connectivityChanged() {
        EnvelopeSender.connectivityReceiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Waits up to 2 s for count bodies, then 100 ms more so file deletions after the last request,
     * or any extra requests, land before the asserts; when no request comes, as in d_, the full
     * 2.1 s passes.
     */
    static void awaitRequests(int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.bodies.size() < count; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
    }

    @Test
    public void c_envelopesAreUploadedOneByOneAndKeptWhenRefused() throws Exception {
        clearEnvelopes();
        // envelope_1 is backdated to 1000 ms, so it is the oldest; since it must arrive first,
        // uploads go oldest first, and each file is deleted after a 200 reply.
        envelope("envelope_1", "{\"n\":1}").setLastModified(1000);
        envelope("envelope_2", "{\"n\":2}");
        connectivityChanged();
        awaitRequests(2);
        assertArrayEquals("{\"n\":1}".getBytes("UTF-8"), server.bodies.get(0));
        assertArrayEquals("{\"n\":2}".getBytes("UTF-8"), server.bodies.get(1));
        assertEquals(0, EnvelopeFiles.countFiles(RuntimeEnvironment.getApplication()));

        // With a 500 reply, envelope_3 is sent once (bodies reach 3) but its file stays for a
        // later attempt.
        server.status = 500;
        try {
            envelope("envelope_3", "{\"n\":3}");
            connectivityChanged();
            awaitRequests(3);
            assertEquals(3, server.bodies.size());
            assertEquals(1, EnvelopeFiles.countFiles(RuntimeEnvironment.getApplication()));
        } finally {
            server.status = 200;
        }
    }

    @Test
    public void d_offlineSendsNothingAndABacklogOverAHundredLosesItsOldest() throws Exception {
        clearEnvelopes();
        // 101 files in all: envelope_0 is backdated as the oldest, followed by envelope_1 to
        // envelope_100.
        File oldest = envelope("envelope_0", "{}");
        oldest.setLastModified(1000);
        for (int i = 1; i <= 100; i++) {
            envelope("envelope_" + i, "{}");
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline; neither the connectivity callback
        // nor posted message 273 may then produce a request within the wait.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        connectivityChanged();
        EnvelopeSender.postMessage(273);
        awaitRequests(1);
        assertTrue(server.bodies.isEmpty());

        server.status = 500;
        try {
            // Once back online, and with every upload refused, exactly one request is made, and
            // the backlog drops from 101 to 100 files by removing the oldest.
            shadowOf(connectivity).setActiveNetworkInfo(online);
            connectivityChanged();
            awaitRequests(1);
            assertEquals(1, server.bodies.size());
            assertEquals(100, EnvelopeFiles.countFiles(RuntimeEnvironment.getApplication()));
            assertFalse(oldest.exists());
        } finally {
            server.status = 200;
        }
    }

    /**
     * Requires a running sender (non-null handler), posts message 512, then waits up to 2 s for
     * senderThread to become null.
     */
    static void stopSender() throws InterruptedException {
        assertNotNull(EnvelopeSender.workHandler);
        EnvelopeSender.postMessage(512);
        for (int i = 0; i < 100 && EnvelopeSender.senderThread != null; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void e_messageFiveHundredTwelveStopsTheSender() throws Exception {
        stopSender();
        assertNull(EnvelopeSender.senderThread);
        assertNull(EnvelopeSender.workHandler);

        // A sender built again after a stop hears the network again.
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before building, so the constructor can read network state.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Building, stopping and building again checks that the second construction after a stop
        // still works.
        new EnvelopeSender(app, null);
        stopSender();
        new EnvelopeSender(app, null);
        // A freshly built sender starts with networkAvailable false; only the real broadcast,
        // delivered when the main looper idles, sets it true, which shows the rebuilt sender
        // registered its receiver.
        assertFalse(EnvelopeSender.networkAvailable);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EnvelopeSender.networkAvailable);
        // Stopped again so no sender thread outlives the class.
        stopSender();
    }
}
