/*
 * A single sink, handed to EventDispatcher, that routes send, submit and record lookups to the
 * RecordStore for the stored application context. That context comes from the first non-null
 * argument to getInstance and is never replaced.
 */
package app.tracking;

import app.tracking.agent.core.RecordStore;

import app.telemetry.envelope.TrackerSink;

import android.content.Context;

import org.json.JSONObject;

/**
 * Facade for tracker operations.
 * Forwards every call to the RecordStore bound to the application context.
 */
public class TrackerFacade implements TrackerSink {

    /**
     * Null until getInstance receives a non-null context; calls made earlier pass null to
     * RecordStore.getInstance.
     */
    public static Context appContext;

    private TrackerFacade() {}

    /**
     * Returns the same instance whatever context is passed; only the first non-null one is kept.
     */
    public static TrackerFacade getInstance(Context ctx) {
        if (appContext == null && ctx != null) {
            appContext = ctx.getApplicationContext();
        }
        return Holder.instance;
    }

    @Override
    public void send(Object data, int format) {
        RecordStore.getInstance(appContext).send(data, format);
    }

    @Override
    public void submit(Object data) {
        RecordStore.getInstance(appContext).submit(data);
    }

    @Override
    public JSONObject getRecord(long seqId) {
        return RecordStore.getInstance(appContext).getRecord(seqId);
    }

    public static class Holder {
        public static final TrackerFacade instance = new TrackerFacade();
    }
}
