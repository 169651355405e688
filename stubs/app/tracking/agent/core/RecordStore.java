/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.tracking.agent.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

import app.telemetry.envelope.EnvelopeFiles;

/**
 * Keeps each event sent to it as a numbered record; submit writes the records, with the given
 * data, as one envelope file for EnvelopeSender to upload.
 */
public class RecordStore {
    public static RecordStore instance;
    public final Context context;
    public final LinkedHashMap<Long, JSONObject> records = new LinkedHashMap<>();
    public long sequence;

    public RecordStore(Context context) {
        this.context = context;
    }

    public static synchronized RecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new RecordStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void send(Object data, int format) {
        try {
            sequence++;
            records.put(sequence, new JSONObject().put("seq", sequence).put("event", format)
                    .put("ts", System.currentTimeMillis()).put("data", data == null ? JSONObject.NULL : data));
        } catch (JSONException ignored) {
        }
    }

    public synchronized void submit(Object data) {
        try {
            JSONObject envelope = new JSONObject().put("records", new JSONArray(records.values())).put("data", data == null ? JSONObject.NULL : data);
            File file = new File(EnvelopeFiles.getDirectory(context), "envelope_" + System.currentTimeMillis() + "_" + sequence);
            FileOutputStream out = new FileOutputStream(file);
            out.write(envelope.toString().getBytes("UTF-8"));
            out.close();
            records.clear();
        } catch (JSONException | IOException ignored) {
        }
    }

    public synchronized JSONObject getRecord(long seqId) {
        return records.get(seqId);
    }

    /**
     * Writes what is kept, if anything.
     */
    public synchronized void release() {
        if (!records.isEmpty()) {
            submit(null);
        }
    }
}
