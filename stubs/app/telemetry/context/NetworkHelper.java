/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.telemetry.context;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.telemetry.envelope.TrackerSink;
import app.tracking.agent.core.RecordStore;

/**
 * Records the state of the network each time an event asks for it.
 */
public class NetworkHelper implements TrackerSink {
    public final Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    @Override
    public void send(Object data, int format) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        try {
            RecordStore.getInstance(context).send(new JSONObject().put("network", info == null ? "none" : info.getTypeName()), format);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void submit(Object data) {
        RecordStore.getInstance(context).submit(data);
    }

    @Override
    public JSONObject getRecord(long seqId) {
        return RecordStore.getInstance(context).getRecord(seqId);
    }
}
