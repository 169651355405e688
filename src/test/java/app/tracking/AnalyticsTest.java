package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.LocalServer;
import app.telemetry.envelope.EnvelopeFiles;
import app.telemetry.envelope.EnvelopeSender;
import app.tracking.agent.core.RecordStore;
import videocompress.videotomp3.mp3cutter.videotomp3converter.privacy.webview.BasicWebActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Page analytics and the upload of their envelope files.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    static LocalServer server;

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

    static List<Integer> recordedEvents() throws Exception {
        List<Integer> events = new ArrayList<>();
        for (JSONObject record : RecordStore.getInstance(RuntimeEnvironment.getApplication()).records.values()) {
            events.add(record.getInt("event"));
        }
        return events;
    }

    static void awaitEvent(int event) throws Exception {
        for (int i = 0; i < 100 && !recordedEvents().contains(event); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void pagesReportTheirSessionEventsAndACrashWritesAnEnvelope() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        RecordStore.getInstance(app).records.clear();
        Intent intent = new Intent(app, BasicWebActivity.class).putExtra("url", "https://config.example/appconfig/ys.html");
        Robolectric.buildActivity(BasicWebActivity.class, intent).setup().pause();
        awaitEvent(8198);
        List<Integer> events = recordedEvents();
        assertTrue(events.containsAll(java.util.Arrays.asList(4104, 4100, 4099, 4105, 4103, 8198)));

        File folder = new File(EnvelopeFiles.getDirectory(RecordStore.getInstance(app).context));
        int before = EnvelopeFiles.countFiles(RecordStore.getInstance(app).context);
        SessionTracker.Holder.INSTANCE.handleException(new IllegalStateException("broken"));
        assertEquals(before + 1, folder.listFiles().length);
        assertTrue(RecordStore.getInstance(app).records.isEmpty());
    }

    static File envelope(String name, String content) throws Exception {
        File file = new File(EnvelopeFiles.getDirectory(RuntimeEnvironment.getApplication()), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file;
    }

    static void connectivityChanged() {
        EnvelopeSender.connectivityReceiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void envelopesAreUploadedOneByOneWhileOnline() throws Exception {
        for (File old : new File(EnvelopeFiles.getDirectory(RuntimeEnvironment.getApplication())).listFiles()) {
            old.delete();
        }
        server.bodies.clear();
        File first = envelope("envelope_1", "{\"n\":1}");
        first.setLastModified(1000);
        File second = envelope("envelope_2", "{\"n\":2}");
        connectivityChanged();
        for (int i = 0; i < 100 && server.bodies.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, server.bodies.size());
        assertArrayEquals("{\"n\":1}".getBytes("UTF-8"), server.bodies.get(0));
        assertArrayEquals("{\"n\":2}".getBytes("UTF-8"), server.bodies.get(1));
        Thread.sleep(50);
        assertEquals(0, EnvelopeFiles.countFiles(RuntimeEnvironment.getApplication()));

        server.status = 500;
        try {
            envelope("envelope_3", "{\"n\":3}");
            connectivityChanged();
            for (int i = 0; i < 100 && server.bodies.size() < 3; i++) {
                Thread.sleep(20);
            }
            Thread.sleep(50);
            assertEquals(1, EnvelopeFiles.countFiles(RuntimeEnvironment.getApplication()));
        } finally {
            server.status = 200;
        }
    }
}
