/*
 * Fetches the remote A/B config by posting the settings header, but only once registration status
 * is nonzero and a header exists. A response whose message is "success" and that holds a data
 * object is compared with the config AppLog currently reports. The data observer is told whether
 * it changed, and the data is then stored in the settings. getInterval returns an absolute due
 * time, lastSuccessTime plus the stored interval, which PeriodicTask.getNextDelay compares against
 * the clock.
 */
package app.log.tasks;

import android.app.Application;

import com.bytedance.embedapplog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.core.store.PrefsStore;
import app.log.core.store.SettingsStore;
import app.log.core.net.RequestSigner;
import app.log.core.net.RequestUtils;
import app.log.core.util.ConfigDiff;
import app.log.core.util.Logger;

/**
 * Remote app ab config task, based on {@link SettingsStore}.
 */
public class AbConfigTask extends PeriodicTask {

    public final SettingsStore settings;
    public final PrefsStore prefs;
    /**
     * Epoch millis at which the last successful fetch began; 0 until the first success, so the
     * task is due at once.
     */
    public long lastSuccessTime;

    public AbConfigTask(Application application, SettingsStore settings, PrefsStore prefs) {
        super(application);
        this.settings = settings;
        this.prefs = prefs;
    }

    @Override
    public long getInterval() {
        long interval = prefs.sharedPreferences.getLong("abtest_fetch_interval", 0L);
        // at least ten minutes between fetches
        interval = interval < 600000L
                ? 600000L : interval;
        return lastSuccessTime + interval;
    }

    @Override
    public boolean execute() throws JSONException {
        JSONObject header = settings.getHeader();
        if (settings.getRegisterStatus() != 0 && header != null) {
            long curTime = System.currentTimeMillis();
            JSONObject post = new JSONObject();
            post.put("header", settings.getHeader());
            post.put("magic_tag", "ss_app_log");
            post.put("_gen_time", curTime);
            String response = RequestUtils.request(
                    1,
                    RequestSigner.buildUrl(
                            context,
                            settings.getHeader(),
                            RequestUtils.uriConfig.getABConfigUri(),
                            true,
                            AppLog.getIAppParam()
                    ),
                    null,
                    post.toString().getBytes()
            );
            // A null or unparsable response leaves obj null, execute returns false, and the caller
            // falls back to the retry delays.
            JSONObject obj = null;
            if (response != null) {
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            boolean success = obj != null && "success".equals(
                    obj.optString("message", ""));
            JSONObject respData = success ? obj.optJSONObject("data") : null;
            if (respData != null) {
                // report whether the config changed.
                {
                    // The comparison runs before respData is stored below, so isChange reflects
                    // the config held before this response.
                    JSONObject old = AppLog.getAbConfig();
                    boolean isChange = !ConfigDiff.isEqual(old, respData);
                    AppLog.getDataObserver().onRemoteAbConfigGet(isChange, respData);
                    if (Logger.debugEnabled) {
                        Logger.debug("getAbConfig " + respData, null);
                    }
                }
                settings.abConfig.update(respData);
                settings.setAbConfig(respData);
                // Set only on success; on failure the due time is unchanged and the task stays
                // due.
                lastSuccessTime = curTime;
                return true;
            }
        }
        return false;
    }

    @Override
    public long[] getRetryDelays() {
        return RetryDelays.abConfig;
    }

    @Override
    public boolean requiresNetwork() {
        return true;
    }

    @Override
    public String getKey() {
        return "ab";
    }
}
