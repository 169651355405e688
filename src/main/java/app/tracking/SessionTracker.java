/*
 * Keeps process-wide session state for the tracking agent. Session JSON under preference key "sp"
 * and prepared JSON under "prepp" are loaded once into volatile fields and written back by the
 * save and set methods. Page resume and pause calls run init lazily, record the page through
 * PageRecorder and post numbered events to EventDispatcher, with TrackerFacade as the sink. init
 * registers a LifecycleMonitor and marks the session started only once registration succeeds, so
 * later page calls retry it until then. handleException detaches that monitor, records the
 * throwable through CrashRecorder, persists stores and posts message 770 to the dispatcher's
 * handler.
 */
package app.tracking;

import app.tracking.agent.core.AgentApi;
import app.tracking.agent.core.CrashRecorder;
import app.tracking.agent.core.ErrorReporter;
import app.tracking.agent.core.LifecycleMonitor;
import app.tracking.agent.core.PageRecorder;
import app.tracking.agent.core.RecordStore;
import app.tracking.agent.core.SessionHelper;

import common.media.MediaFiles;

import app.telemetry.envelope.EventDispatcher;

import app.tracking.telemetry.LogConfig;
import app.tracking.telemetry.log.ReportLoggerImpl;
import app.tracking.telemetry.util.text.ThrowableFormatter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session Tracker.
 * Tracks page lifecycle and session state, persisting it to shared preferences.
 */
public class SessionTracker implements AgentApi {

    /**
     * Both names are static, so every instance shares them. They are set only in debug mode, to
     * the context's class name: the last page by onPagePaused and the current page by
     * onPageResumed.
     */
    public static String lastPageName = "";
    public static String currentPageName = "";

    public Context appContext;
    public SessionHelper sessionHelper;
    public PageRecorder pageRecorder;
    public ErrorReporter errorReporter;
    public LifecycleMonitor lifecycleMonitor;
    public boolean initialized;
    /**
     * sessionData and sessionDataBackup are parsed separately from the same stored string, so the
     * backup is an independent copy of the session as it was first read.
     */
    public volatile JSONObject sessionData;
    public volatile JSONObject sessionDataBackup;
    /**
     * Loaded from the prepp preference; getPreparedData hands out copies rather than this object.
     */
    public volatile JSONObject preparedData;
    /**
     * Set to true only after a LifecycleMonitor reports that it registered. Page callbacks and
     * getPreparedData call init again while it is false.
     */
    public boolean sessionStarted;

    public SessionTracker() {
        appContext = null;
        sessionHelper = new SessionHelper();
        pageRecorder = new PageRecorder();
        errorReporter = ErrorReporter.Holder.INSTANCE;
        lifecycleMonitor = null;
        initialized = false;
        sessionData = null;
        sessionDataBackup = null;
        preparedData = null;
        sessionStarted = false;

        sessionHelper.agent = this;
    }

    /**
     * Each step has its own guard. The application context is captured once, stored data is loaded
     * once, and monitor creation is retried under the lock until it registers. Event 8202 is
     * dispatched on every call that gets this far, repeat calls included. Any throwable is
     * swallowed, so the caller gets no signal of failure.
     */
    @Override
    public void init(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            if (!initialized) {
                initialized = true;
                loadSessionData(appContext);
            }
            // The lock stops two concurrent callers from both creating a monitor before either one
            // sets sessionStarted.
            synchronized (this) {
                if (!sessionStarted) {
                    lifecycleMonitor = new LifecycleMonitor(context);
                    if (lifecycleMonitor.registered) {
                        sessionStarted = true;
                    }
                }
            }
            if (LogConfig.debugEnabled) {
                ((ReportLoggerImpl) LogConfig.logger).logWithArgs("A_10090", 3, "", null, null);
            }
            EventDispatcher.dispatch(appContext, 8202, TrackerFacade.getInstance(appContext), System.currentTimeMillis());
        } catch (Throwable th) {
        }
    }

    @Override
    public String getCurrentPageName() {
        return currentPageName;
    }

    @Override
    public synchronized void saveSessionData() {
        try {
            // With no data or no context nothing is written; missing data becomes an empty object.
            if (sessionData == null || appContext == null) {
                if (sessionData == null) {
                    sessionData = new JSONObject();
                }
                return;
            }
            SharedPreferences prefs = MediaFiles.getPreferences(appContext);
            SharedPreferences.Editor editor = prefs.edit();
            // Replaces the whole sp entry with the in-memory object's string form. commit writes
            // synchronously before returning.
            editor.putString("sp", sessionData.toString());
            editor.commit();
        } catch (Throwable th) {
        }
    }

    /**
     * Records a page start under the context's class name and then posts the session events. A
     * null context is logged and ignored.
     */
    @Override
    public void onPageResumed(Context context) {
        if (context == null) {
            ((ReportLoggerImpl) LogConfig.logger).log("A_10032", 0, "\\|");
            return;
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (LogConfig.debugEnabled && !(context instanceof Activity)) {
            ((ReportLoggerImpl) LogConfig.logger).log("A_10033", 2, "\\|");
        }
        try {
            // Lazy init lets a resume arrive before any explicit init, and it retries monitor
            // registration that failed earlier.
            if (!initialized || !sessionStarted) {
                init(context);
            }
            pageRecorder.pageStarted(context.getClass().getName());
            reportSessionEvents();
        } catch (Throwable th) {
        }
        if (LogConfig.debugEnabled && (context instanceof Activity)) {
            // This runs after the try block, so the name is updated even when recording or
            // dispatch threw.
            currentPageName = context.getClass().getName();
        }
    }

    /**
     * A blank or unparsable sp value leaves sessionData and its backup unchanged, which means null
     * on a first load. The same holds for prepp and preparedData. The two keys are parsed
     * independently, so one bad entry does not stop the other from loading.
     */
    public final void loadSessionData(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            SharedPreferences prefs = MediaFiles.getPreferences(context);
            String rawData = prefs.getString("sp", null);
            if (!TextUtils.isEmpty(rawData)) {
                try {
                    sessionData = new JSONObject(rawData);
                    sessionDataBackup = new JSONObject(rawData);
                    if (sessionData == null) {
                        sessionData = new JSONObject();
                    }
                    if (sessionDataBackup == null) {
                        sessionDataBackup = new JSONObject();
                    }
                } catch (JSONException e) {
                }
            }
            String rawPrepared = prefs.getString("prepp", null);
            if (!TextUtils.isEmpty(rawPrepared)) {
                try {
                    preparedData = new JSONObject(rawPrepared);
                    if (preparedData == null) {
                        preparedData = new JSONObject();
                    }
                } catch (JSONException e2) {
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Removes only the stored sp entry. In-memory sessionData and the prepp entry are kept, so a
     * later saveSessionData writes the old object back.
     */
    @Override
    public synchronized void clearSessionData() {
        try {
            if (appContext == null) {
                return;
            }
            SharedPreferences prefs = MediaFiles.getPreferences(appContext);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("sp");
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a page end, dispatches 4103 and then possibly 8198. Unlike onPageResumed, a null
     * context returns here without logging.
     */
    @Override
    public void onPagePaused(Context context) {
        if (context == null) {
            return;
        }
        if (LogConfig.debugEnabled && !(context instanceof Activity)) {
            ((ReportLoggerImpl) LogConfig.logger).log("A_10031", 2, "\\|");
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        try {
            if (!initialized || !sessionStarted) {
                init(context);
            }
            pageRecorder.pageEnded(context.getClass().getName());
            // The inner try keeps a failed 4103 dispatch from skipping the class check and the
            // page-name update after it.
            try {
                if (appContext != null) {
                    EventDispatcher.dispatch(appContext, 4103, TrackerFacade.getInstance(appContext), System.currentTimeMillis());
                }
            } catch (Throwable th) {
            }
            try {
                Class.forName("com.umeng.visual.UMVisualAgent");
            } catch (ClassNotFoundException e) {
                // Only dispatched when the visual agent is not on the classpath
                EventDispatcher.dispatch(appContext, 8198, TrackerFacade.getInstance(appContext), System.currentTimeMillis());
            }
            if (LogConfig.debugEnabled && (context instanceof Activity)) {
                lastPageName = context.getClass().getName();
            }
        } catch (Throwable th2) {
        }
    }

    /**
     * Returns a new object built by re-parsing preparedData's string form, so callers can change
     * it without touching the cache. An empty cache or a failed parse yields an empty object, and
     * a null context yields null after logging.
     */
    @Override
    public JSONObject getPreparedData(Context context) {
        JSONObject result;
        synchronized (this) {
            if (context == null) {
                ((ReportLoggerImpl) LogConfig.logger).log("A_15025", 0, "\\|");
                return null;
            }
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            // init can run while this lock is held, because Java monitors are reentrant and init's
            // synchronized block locks the same object.
            if (!initialized || !sessionStarted) {
                init(appContext);
            }
            if (preparedData == null) {
                preparedData = new JSONObject();
            }
            result = new JSONObject();
            if (preparedData.length() > 0) {
                try {
                    result = new JSONObject(preparedData.toString());
                } catch (JSONException e) {
                }
            }
        }
        return result;
    }

    /**
     * Posts four events in a fixed order, and only the first carries a timestamp. Nothing is
     * posted until some call has captured a context.
     */
    @Override
    public void reportSessionEvents() {
        try {
            if (appContext != null) {
                EventDispatcher.dispatch(appContext, 4104, TrackerFacade.getInstance(appContext), System.currentTimeMillis());
                EventDispatcher.dispatch(appContext, 4100, TrackerFacade.getInstance(appContext), null);
                EventDispatcher.dispatch(appContext, 4099, TrackerFacade.getInstance(appContext), null);
                EventDispatcher.dispatch(appContext, 4105, TrackerFacade.getInstance(appContext), null);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Returns the live object, not a copy, so a caller's edits reach the next saveSessionData.
     */
    @Override
    public synchronized JSONObject getSessionData() {
        try {
            if (sessionData == null) {
                sessionData = new JSONObject();
            }
        } catch (Throwable th) {
        }
        return sessionData;
    }

    public String getLastPageName() {
        return lastPageName;
    }

    @Override
    public void handleException(Throwable error) {
        try {
            if (pageRecorder != null) {
                pageRecorder.clear();
            }
            // Detaches the monitor by hand: it clears the listener, marks it unregistered and
            // removes its callbacks from the application. sessionStarted is left true, so page
            // calls will not register a new monitor.
            if (lifecycleMonitor != null) {
                LifecycleMonitor monitor = lifecycleMonitor;
                monitor.setListener(null);
                monitor.registered = false;
                Application application = monitor.application;
                if (application != null) {
                    application.unregisterActivityLifecycleCallbacks(monitor.callbacks);
                    monitor.application = null;
                }
            }
            if (appContext != null) {
                if (errorReporter != null) {
                    errorReporter.recordEnd(appContext, System.currentTimeMillis());
                }
                // The crash record holds ts, error_source 1 and the formatted throwable, and it is
                // stored under the error reporter's current id.
                if (error != null) {
                    JSONObject errorInfo = new JSONObject();
                    errorInfo.put("ts", System.currentTimeMillis());
                    errorInfo.put("error_source", 1);
                    errorInfo.put("context", ThrowableFormatter.format(error));
                    CrashRecorder.getInstance(appContext).record(errorReporter.currentId(), errorInfo.toString(), 1);
                }
                // The record store, page state and lifecycle state are flushed before the handler
                // message is posted, and only while a context is known.
                RecordStore.getInstance(appContext).release();
                PageRecorder.persist(appContext);
                LifecycleMonitor.persist(appContext);
                SharedPreferences.Editor editor = MediaFiles.getPreferences(appContext).edit();
                editor.commit();
            }
            // Message 770 is queued only when the dispatcher already has a handler; otherwise it
            // is skipped.
            if (EventDispatcher.handler != null) {
                Message msg = EventDispatcher.handler.obtainMessage();
                msg.what = 770;
                EventDispatcher.handler.sendMessage(msg);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A non-empty string replaces prepp, null removes it, and an empty string changes nothing. A
     * non-String argument fails the cast and is ignored. preparedData in memory keeps its content
     * until the next load.
     */
    @Override
    public synchronized void setPreparedData(Object data) {
        try {
            SharedPreferences prefs = MediaFiles.getPreferences(appContext);
            SharedPreferences.Editor editor = prefs.edit();
            if (data != null) {
                String value = (String) data;
                if (editor != null && !TextUtils.isEmpty(value)) {
                    editor.putString("prepp", value).commit();
                }
            } else if (editor != null) {
                editor.remove("prepp").commit();
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Unlike setPreparedData, null does not remove the entry. Null, an empty string and any call
     * before a context is captured are all ignored. In-memory sessionData is not updated.
     */
    @Override
    public synchronized void setSessionData(Object data) {
        try {
            if (data != null && appContext != null) {
                String value = (String) data;
                SharedPreferences prefs = MediaFiles.getPreferences(appContext);
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null && !TextUtils.isEmpty(value)) {
                    editor.putString("sp", value).commit();
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * INSTANCE is created when Holder is first used, and class initialization makes that happen
     * only once.
     */
    public static class Holder {
        public static final SessionTracker INSTANCE = new SessionTracker();
    }
}
