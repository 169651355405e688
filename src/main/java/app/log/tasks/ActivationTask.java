/*
 * Activates the app by sending one GET to the activation URI, signed from the settings header,
 * with the timezone and the SIM serial numbers appended. The active flag records whether the last
 * attempt's response said "success". While active is false getInterval returns 0, so every
 * getNextDelay call finds the task due. Once active is true it returns Long.MAX_VALUE, giving a
 * delay too long to be reached. When registration status is 0, execute sends nothing and returns
 * the current flag.
 */
package app.log.tasks;

import android.content.Context;

import com.bytedance.embedapplog.AppLog;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.core.store.SettingsStore;
import app.log.core.net.RequestSigner;
import app.log.core.net.RequestUtils;
import app.log.core.util.Logger;

/**
 * Activates the app with the server.
 */
public class ActivationTask extends PeriodicTask {

    public boolean active;
    public final SettingsStore settings;

    public ActivationTask(Context c, SettingsStore settings) {
        super(c);
        this.settings = settings;
    }

    @Override
    public long getInterval() {
        // only once forever.
        return active ? Long.MAX_VALUE : 0;
    }

    @Override
    public boolean execute() {
        if (settings.getRegisterStatus() != 0) {
            JSONObject config = settings.getHeader();
            if (config != null) {
                String url = RequestSigner.buildUrl(context, settings.getHeader()
                        , RequestUtils.uriConfig.getActiveUri(), true
                        , AppLog.getIAppParam());
                StringBuilder sb = new StringBuilder(url);
                // raw offset in hours, clamped to [-12, 12]
                float tz = TimeZone.getDefault().getRawOffset() * 1.0F / 3.6E06F;
                tz = tz < -12 ? -12 : tz;
                tz = tz > 12 ? 12 : tz;
                RequestUtils.appendParam(sb, "timezone", "" + tz);
                // The values of every entry are joined with commas, e.g. two entries "a" and "b"
                // give "a,b". An empty array makes get(0) throw JSONException, so the parameter is
                // skipped and the request still goes out.
                JSONArray imeiArrays = config.optJSONArray("sim_serial_number");
                if (imeiArrays != null) {
                    try {
                        String imeis = ((JSONObject) imeiArrays.get(0)).optString("sim_serial_number");
                        for (int i = 1; i < imeiArrays.length(); i++) {
                            imeis += "," + ((JSONObject) imeiArrays.get(i)).optString("sim_serial_number");
                        }
                        RequestUtils.appendParam(sb, "sim_serial_number", imeis);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                url = RequestUtils.prepareUrl(sb.toString());
                String body = RequestUtils.request(0, url, null, null);
                JSONObject response = null;
                if (body != null) {
                    try {
                        response = new JSONObject(body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reassigned on every attempt, so a failed response or parse error leaves active
                // false and keeps the task due.
                active = response != null && "success".equals(response.optString("message", ""));
            } else {
                Logger.error(null);
            }
        }
        return active;
    }

    @Override
    public long[] getRetryDelays() {
        return RetryDelays.activation;
    }

    @Override
    public boolean requiresNetwork() {
        return true;
    }

    @Override
    public String getKey() {
        return "ac";
    }
}
