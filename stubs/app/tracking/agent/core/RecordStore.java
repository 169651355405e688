/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.tracking.agent.core;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

import app.telemetry.envelope.EnvelopeFiles;

/**
 * Keeps each event sent to it as a numbered record and writes it as an envelope file, which
 * EnvelopeSender uploads; submit writes the given data as one.
 */
public class RecordStore {
    public static RecordStore instance;
    public final Context context;
    public final LinkedHashMap<Long, JSONObject> records = new LinkedHashMap<>();
    public long sequence;
    public long written;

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
            JSONObject record = new JSONObject().put("seq", sequence).put("event", format)
                    .put("ts", System.currentTimeMillis()).put("data", data == null ? JSONObject.NULL : data);
            records.put(sequence, record);
            write(record);
        } catch (JSONException ignored) {
        }
    }

    public synchronized void submit(Object data) {
        write(data);
    }

    public final synchronized void write(Object envelope) {
        try {
            File file = new File(EnvelopeFiles.getDirectory(context), "envelope_" + System.currentTimeMillis() + "_" + (++written));
            FileOutputStream out = new FileOutputStream(file);
            out.write(String.valueOf(envelope).getBytes("UTF-8"));
            out.close();
        } catch (IOException ignored) {
        }
    }

    public synchronized JSONObject getRecord(long seqId) {
        return records.get(seqId);
    }

    /**
     * Forgets the records kept in memory; their files stay for upload.
     */
    public synchronized void release() {
        records.clear();
    }
}
