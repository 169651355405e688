/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.tracking.agent.core;

import android.content.Context;

import org.json.JSONObject;

public interface AgentApi {
    void init(Context context);

    String getCurrentPageName();

    void saveSessionData();

    void onPageResumed(Context context);

    void clearSessionData();

    void onPagePaused(Context context);

    JSONObject getPreparedData(Context context);

    void reportSessionEvents();

    JSONObject getSessionData();

    void handleException(Throwable error);

    void setPreparedData(Object data);

    void setSessionData(Object data);
}
