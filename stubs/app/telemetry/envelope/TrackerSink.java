/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.telemetry.envelope;

import org.json.JSONObject;

public interface TrackerSink {
    void send(Object data, int format);

    void submit(Object data);

    JSONObject getRecord(long seqId);
}
