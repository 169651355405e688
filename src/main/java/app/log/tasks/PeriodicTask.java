/*
 * Base scheduling logic shared by the tasks: getNextDelay first checks the network for tasks that
 * need it. It then runs execute only when getInterval's absolute due time has arrived, and returns
 * how many milliseconds to wait before it is called again. Subclasses supply the due time, the
 * work, a retry delay table and a log key. retryIndex carries the failure count between calls.
 */
package app.log.tasks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.json.JSONException;

import app.log.core.util.Logger;

/**
 * A task that runs periodically.
 */
public abstract class PeriodicTask {

    public final Context context;
    public boolean enabled;
    /**
     * Number of consecutive failed runs; it selects the retry delay and is reset to 0 after a
     * success.
     */
    public int retryIndex = 0;

    /**
     * Runs the task if it is due.
     *
     * @return delay in milliseconds until the next run.
     */
    public final long getNextDelay() {
        boolean ready = true;
        if (requiresNetwork()) {
            boolean netWorkAvailable = true;
            try {
                NetworkInfo activeNetwork =
                        ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                                .getActiveNetworkInfo();
                netWorkAvailable = activeNetwork != null && activeNetwork.isAvailable();
            } catch (Exception e) {
                netWorkAvailable = false;
            }
            ready = netWorkAvailable;
        }
        if (!ready) {
            // Without a usable network the task neither runs nor advances retryIndex; it is
            // checked again in one minute.
            return 60000L;
        }
        long delay = getInterval();
        long curTime = System.currentTimeMillis();
        // A one-second tolerance: a due time of now + 800 runs immediately rather than waiting 800
        // ms.
        if (delay <= curTime + 1000) {
            boolean success = false;
            try {
                success = execute();
            } catch (Exception e) {
                Logger.error(e);
            }
            if (success) {
                retryIndex = 0;
                // Recomputed after execute, because a successful run may move the due time, e.g.
                // AbConfigTask's due time becomes its start time plus at least 600000.
                delay = getInterval() - System.currentTimeMillis();
            } else {
                long[] retryDelays = getRetryDelays();
                // The table is used cyclically: with 3 delays and retryIndex 4, delays[1] is used
                // and retryIndex becomes 5.
                delay = retryDelays[(retryIndex++) % retryDelays.length];
            }
            Log.i("TeaLog", getKey() + " worked:" + success + " " + delay, null);
        } else {
            delay = delay - curTime;
        }
        return delay;
    }

    public abstract boolean requiresNetwork();

    /**
     * @return interval from epoch start.
     */
    public abstract long getInterval();

    /**
     * @return success or not.
     */
    public abstract boolean execute() throws JSONException;

    public abstract long[] getRetryDelays();

    public abstract String getKey();

    public PeriodicTask(Context context) {
        this.context = context;
    }
}
