/*
 * Runs the app-log tasks against a local HTTP server and checks what each one sends and the delay
 * it reports back. The server's base URL reaches the tasks through a system property. Before each
 * test the settings store is seeded with a header and a register status of 1. The header carries a
 * device id and two SIM serial entries. Single tests then override that status, the network state
 * or the server's canned answer. The server's recorded requests and bodies are emptied per test,
 * so each test counts only its own traffic.
 */
package app.log.tasks;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bytedance.embedapplog.AppLog;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.LocalServer;
import app.log.core.store.PrefsStore;
import app.log.core.store.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app-log tasks as the SDK's scheduler runs them: it asks each for its next delay.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLogTasksTest {
    /**
     * Shared by every test in the class; it is started once in serveAppLog and stopped in
     * stopServing.
     */
    static LocalServer server;
    Application app;
    SettingsStore settings;

    @BeforeClass
    public static void serveAppLog() throws Exception {
        server = new LocalServer();
        // Set before any task is built, so tasks built in the tests resolve their endpoint to this
        // local server; cleared again after the class.
        System.setProperty("applog.base.url", server.base());
    }

    @AfterClass
    public static void stopServing() {
        System.clearProperty("applog.base.url");
        server.stop();
    }

    @Before
    public void register() throws Exception {
        app = RuntimeEnvironment.getApplication();
        settings = new SettingsStore(app);
        // Clearing here keeps counts such as requests.size() == 1 local to the test that is
        // running.
        server.requests.clear();
        server.bodies.clear();
        // sim_serial_number is an array of objects that each hold one serial; the activation test
        // expects them joined as a1,b2 in the query.
        JSONObject header = new JSONObject().put("device_id", "42")
                .put("sim_serial_number", new org.json.JSONArray().put(new JSONObject().put("sim_serial_number", "a1")).put(new JSONObject().put("sim_serial_number", "b2")));
        // commit writes synchronously, so the header and status are stored before a task is
        // constructed and reads them.
        settings.preferences.edit().putString("header", header.toString()).putInt("register_status", 1).commit();
    }

    @Test
    public void unregisteredTaskSendsNothingAndRetriesOnItsDelaysInTurn() {
        // Status 0 overrides the registered state from setup, so the task has no registration to
        // act on.
        settings.preferences.edit().putInt("register_status", 0).commit();
        ActivationTask task = new ActivationTask(app, settings);
        long[] delays = RetryDelays.activation;
        // The loop runs one round past the array, and i % length wraps back to the first entry.
        // With three delays, rounds 0..3 expect entries 0, 1, 2, 0, showing the retry sequence
        // starts over.
        for (int i = 0; i <= delays.length; i++) {
            assertEquals(delays[i % delays.length], task.getNextDelay());
        }
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void activationSendsTimezoneAndSerialsAndIsThenNeverDue() {
        server.answer = "{\"message\":\"success\"}";
        ActivationTask task = new ActivationTask(app, settings);
        // More than a year in milliseconds (365 × 24 × 3600 × 1000 = 31,536,000,000); starting
        // from 365L keeps the product in long arithmetic so it cannot overflow an int.
        assertTrue(task.getNextDelay() > 365L * 24 * 3600 * 1000);
        String request = server.requests.get(0);
        assertTrue(request.startsWith("GET /service/2/app_alert_check/?"));
        assertTrue(request.contains("device_id=42"));
        assertTrue(request.contains("timezone="));
        // Either the raw comma or its percent-encoded form %2C is accepted, so the check does not
        // depend on how the query string is encoded.
        assertTrue(request.contains("sim_serial_number=a1,b2") || request.contains("sim_serial_number=a1%2Cb2"));

        // A second call after a successful activation must not send again; the request count stays
        // at one.
        task.getNextDelay();
        assertEquals(1, server.requests.size());
    }

    @Test
    public void abConfigStoresTheConfigReportsChangesAndWaitsItsInterval() throws Exception {
        server.answer = "{\"message\":\"success\",\"data\":{\"new_player\":true}}";
        AbConfigTask task = new AbConfigTask(app, settings, new PrefsStore(app));
        long delay = task.getNextDelay();
        // 600000 ms is ten minutes; the 2000 ms tolerance absorbs time that passes between the
        // request and the assertion.
        assertEquals(600000L, delay, 2000);
        JSONObject posted = new JSONObject(new String(server.bodies.get(0), "UTF-8"));
        assertEquals("42", posted.getJSONObject("header").getString("device_id"));
        assertEquals("ss_app_log", posted.getString("magic_tag"));
        assertTrue(AppLog.getAbConfig().getBoolean("new_player"));
        assertTrue(AppLog.getDataObserver().changed);
        assertTrue(settings.abConfig.values.getBoolean("new_player"));

        task.getNextDelay();
        assertEquals(1, server.requests.size());
        // A new fetch interval of 1200000 ms (twenty minutes) written to the prefs store must show
        // up in the very next delay.
        new PrefsStore(app).sharedPreferences.edit().putLong("abtest_fetch_interval", 1200000L).commit();
        assertEquals(1200000L, task.getNextDelay(), 2000);

        // Zeroing lastSuccessTime makes the task due again, so the same config is fetched a second
        // time and the observer must then report no change.
        task.lastSuccessTime = 0;
        task.getNextDelay();
        assertFalse(AppLog.getDataObserver().changed);
    }

    @Test
    public void offlineNetworkTaskWaitsAMinute() {
        // Clearing the active network info makes the device look offline to the task.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivationTask task = new ActivationTask(app, settings);
        assertEquals(60000L, task.getNextDelay());
        // retryIndex stays at 0, so being offline does not advance the retry sequence.
        assertEquals(0, task.retryIndex);
        assertTrue(server.requests.isEmpty());
    }
}
