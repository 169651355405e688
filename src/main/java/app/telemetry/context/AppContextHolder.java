/*
 * Keeps one process-wide AppContextHolder, built lazily under a class lock from the application
 * context, whose NetworkHelper EnvelopeSender passes to EventDispatcher when Wi-Fi becomes
 * available.
 */
package app.telemetry.context;

import android.content.Context;

public class AppContextHolder {

    public static AppContextHolder instance = null;

    public NetworkHelper networkHelper = null;

    public AppContextHolder(Context context) {
        this.networkHelper = new NetworkHelper(context);
    }

    public static synchronized AppContextHolder getInstance(Context context) {
        AppContextHolder holder;
        synchronized (AppContextHolder.class) {
            if (instance == null) {
                // Only the first call's context is used; later calls get the same instance
                // whatever context they pass.
                instance = new AppContextHolder(context.getApplicationContext());
            }
            holder = instance;
        }
        return holder;
    }
}
