/*
 * Stand-in for the Umeng analytics SDK internals, not served here: a small working replacement
 * that keeps its records on this device.
 */
package app.tracking.agent.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Follows the app's activities; the last one resumed is what persist stores.
 */
public class LifecycleMonitor {
    public static String lastActivity;
    public boolean registered;
    public Application application;
    public Object listener;
    public final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
            lastActivity = activity.getClass().getName();
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    };

    public LifecycleMonitor(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            application = (Application) appContext;
            application.registerActivityLifecycleCallbacks(callbacks);
            registered = true;
        }
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public static void persist(Context context) {
        PrefsProvider.getInstance(context).getPreferences().edit().putString("last_activity", lastActivity).commit();
    }
}
