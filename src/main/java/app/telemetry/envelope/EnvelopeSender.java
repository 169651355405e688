/*
 * Uploads queued envelope files one at a time on a dedicated worker thread, driven by message code
 * 273. A FileObserver on the envelope directory and a connectivity receiver both post 273, but
 * postMessage drops it unless the network was last seen as available and the worker handler
 * exists. Each 273 uploads one file and, on success, discards it and posts 273 again, so the queue
 * drains as a chain; when none remain the caller's handler gets 769 after 3 seconds. All state is
 * static and shared by every instance: the first constructor call builds the thread, observer,
 * receiver, config and handler, and message 512 tears them down and nulls them so a later
 * constructor call can rebuild them.
 */
package app.telemetry.envelope;

import common.media.MediaFiles;
import lib.analytics.core.errors.ExceptionReporter;
import lib.analytics.core.transport.EnvelopeUploader;
import lib.analytics.core.transport.permission.PermissionChecker;
import lib.analytics.core.transport.latency.LatencyPolicy;
import lib.analytics.core.transport.config.ReportConfig;
import app.telemetry.context.AppContextHolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;

/**
 * 发送file功能
 */
public class EnvelopeSender {

    /**
     * Watches the single directory it is given and turns finished writes into send attempts.
     */
    public static class EnvelopeFileObserver extends FileObserver {

        public EnvelopeFileObserver(String path) {
            super(path);
        }

        @Override
        public void onEvent(int event, String path) {
            // The event is a bitmask, so masking keeps CLOSE_WRITE even when other flags arrive in
            // the same event, and files are only picked up once written and closed.
            if ((event & FileObserver.CLOSE_WRITE) == FileObserver.CLOSE_WRITE) {
                MediaFiles.log("MobclickRT", "File: " + path + " created.");
                // Goes through postMessage, so it is dropped while the network flag is false or
                // after a 512 shutdown.
                EnvelopeSender.postMessage(273);
            }
        }
    }

    /**
     * Handler on senderThread's looper; null before the first constructor call and after a 512
     * shutdown, which turns postMessage into a no-op.
     */
    public static Handler workHandler = null;

    public static EnvelopeFileObserver fileObserver = null;

    public static HandlerThread senderThread = null;

    /**
     * Starts false, so nothing is sent until the connectivity receiver has seen an available
     * network; it is written on the receiver's thread and read by postMessage and the worker.
     */
    public static boolean networkAvailable = false;

    public static ConnectivityManager connectivityManager = null;

    public static NetworkInfo networkInfo = null;

    public static IntentFilter intentFilter = null;

    public static BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // System services come from ContextHolder.context rather than the receiver's own
                // context argument.
                Context appContext = ContextHolder.context;
                EnvelopeSender.connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
                int type;
                try {
                    EnvelopeSender.networkInfo = EnvelopeSender.connectivityManager.getActiveNetworkInfo();
                    // No active network, or one reported unavailable, clears the flag so every
                    // later post is dropped until a broadcast sets it again.
                    if (EnvelopeSender.networkInfo == null || !EnvelopeSender.networkInfo.isAvailable()) {
                        EnvelopeSender.networkAvailable = false;
                        return;
                    }
                    EnvelopeSender.networkAvailable = true;
                    // The flag is set before posting because postMessage checks it.
                    EnvelopeSender.postMessage(273);
                    type = EnvelopeSender.networkInfo.getType();
                } catch (Throwable th) {
                    ExceptionReporter.reportException(appContext, th);
                    return;
                }
                try {
                    // type 1 is ConnectivityManager.TYPE_WIFI
                    if (type == 1 && context != null && !EventDispatcher.isPending(32774)) {
                        // Event 32774 is dispatched with the holder's NetworkHelper unless
                        // EventDispatcher reports one already pending, so repeated broadcasts do
                        // not stack it; by this point networkAvailable is already set whatever
                        // happens here.
                        EventDispatcher.dispatch(context, 32774, AppContextHolder.getInstance(context).networkHelper, null);
                    }
                } catch (Throwable th) {
                }
            }
        }
    };

    /**
     * Set by every constructor call, even when the rest of the setup is skipped, so the latest
     * caller receives 769.
     */
    public static Handler callbackHandler = null;

    /**
     * Loaded once per sender lifetime together with latencyPolicy, which is built from it; both
     * are cleared by 512.
     */
    public static ReportConfig reportConfig = null;

    public static LatencyPolicy latencyPolicy = null;

    /**
     * Missed triggers are not queued: a dropped 273 is simply lost, and the next observer event or
     * connectivity change starts sending again.
     */
    public static void postMessage(int i) {
        if (networkAvailable && workHandler != null) {
            Message obtainMessage = workHandler.obtainMessage();
            obtainMessage.what = i;
            workHandler.sendMessage(obtainMessage);
        }
    }

    /**
     * All setup is guarded by senderThread == null, so only the first construction, or the first
     * after a 512 shutdown, builds anything; later ones only replace callbackHandler.
     */
    public EnvelopeSender(final Context context, Handler handler) {
        callbackHandler = handler;
        try {
            if (senderThread == null) {
                senderThread = new HandlerThread("NetWorkSender");
                senderThread.start();
                if (fileObserver == null) {
                    // Created only together with a new thread; an observer left over from earlier
                    // is kept.
                    fileObserver = new EnvelopeFileObserver(EnvelopeFiles.getDirectory(context));
                    fileObserver.startWatching();
                }
                Context appContext = ContextHolder.context;
                // Without ACCESS_NETWORK_STATE the receiver is never registered, so
                // networkAvailable stays false and postMessage drops every send.
                if (PermissionChecker.hasPermission(appContext, "android.permission.ACCESS_NETWORK_STATE") && intentFilter == null) {
                    intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    // Unregistered by a 512 shutdown and registered again here by the rebuilt
                    // sender.
                    if (connectivityReceiver != null) {
                        appContext.registerReceiver(connectivityReceiver, intentFilter);
                    }
                }
                if (reportConfig == null) {
                    reportConfig = ReportConfig.load(context);
                    latencyPolicy = LatencyPolicy.create(context, reportConfig);
                }
                if (workHandler == null) {
                    // Running on the new thread's looper keeps uploads and latency sleeps off the
                    // caller's thread.
                    workHandler = new Handler(senderThread.getLooper()) {

                        // 273: send the next envelope file, 512: stop watching and quit the worker thread
                        @Override
                        public void handleMessage(Message message) {
                            // Codes other than 273 and 512 are ignored.
                            int i = message.what;
                            if (i != 273) {
                                if (i == 512) {
                                    if (EnvelopeSender.fileObserver != null) {
                                        // The observer and receiver are shut off before the thread
                                        // quits so no new 273 triggers arrive during teardown.
                                        EnvelopeSender.fileObserver.stopWatching();
                                        EnvelopeSender.fileObserver = null;
                                    }
                                    if (EnvelopeSender.intentFilter != null) {
                                        if (EnvelopeSender.connectivityReceiver != null) {
                                            ContextHolder.context.unregisterReceiver(EnvelopeSender.connectivityReceiver);
                                            // Unknown until the receiver hears the network again.
                                            EnvelopeSender.networkAvailable = false;
                                        }
                                        EnvelopeSender.intentFilter = null;
                                    }
                                    if (EnvelopeSender.senderThread != null) {
                                        // quit() discards messages still queued, including pending
                                        // 273s; the fields below are nulled so the next
                                        // constructor call rebuilds everything.
                                        EnvelopeSender.senderThread.quit();
                                        if (EnvelopeSender.senderThread != null) {
                                            EnvelopeSender.senderThread = null;
                                        }
                                        if (EnvelopeSender.workHandler != null) {
                                            EnvelopeSender.workHandler = null;
                                        }
                                        if (EnvelopeSender.callbackHandler != null) {
                                            EnvelopeSender.callbackHandler = null;
                                        }
                                        if (EnvelopeSender.latencyPolicy != null) {
                                            EnvelopeSender.latencyPolicy = null;
                                        }
                                        if (EnvelopeSender.reportConfig != null) {
                                            EnvelopeSender.reportConfig = null;
                                        }
                                    }
                                }
                            } else if (EnvelopeSender.networkAvailable) {
                                // A 273 that arrives while the flag is false does nothing.
                                Context appContext = ContextHolder.context;
                                try {
                                    // The count is read twice: the first decides whether to send
                                    // at all, the second calls deleteOldest when more than 100
                                    // files wait, for example at 101 files.
                                    int countFiles = EnvelopeFiles.countFiles(appContext);
                                    if (countFiles > 0) {
                                        if (EnvelopeFiles.countFiles(appContext) > 100) {
                                            EnvelopeFiles.deleteOldest(appContext);
                                        }
                                        File nextFile = EnvelopeFiles.nextFile(appContext);
                                        if (nextFile != null) {
                                            EnvelopeUploader envelopeUploader = new EnvelopeUploader(appContext);
                                            // When the policy is enabled, delaySeconds is slept
                                            // before uploading, for example 5 gives a 5000 ms
                                            // pause; the worker is blocked meanwhile, so a queued
                                            // 512 waits until this upload finishes.
                                            if (EnvelopeSender.latencyPolicy != null && EnvelopeSender.latencyPolicy.isEnabled()) {
                                                EnvelopeSender.latencyPolicy.prepare();
                                                long delaySeconds = EnvelopeSender.latencyPolicy.delaySeconds();
                                                if (delaySeconds > 0) {
                                                    try {
                                                        // An interrupted sleep is reported and the upload
                                                        // goes ahead without the rest of the delay.
                                                        Thread.sleep(delaySeconds * 1000);
                                                    } catch (Throwable th) {
                                                        ExceptionReporter.reportException(appContext, th);
                                                    }
                                                }
                                            }
                                            // Success discards the file and posts another 273,
                                            // draining the queue one file per message; a failed
                                            // upload ends the chain until the next trigger.
                                            if (envelopeUploader.upload(nextFile)) {
                                                // try a second time if the first attempt fails
                                                if (!EnvelopeFiles.discard(nextFile)) {
                                                    EnvelopeFiles.discard(nextFile);
                                                }
                                                EnvelopeSender.postMessage(273);
                                                return;
                                            }
                                            return;
                                        }
                                    }
                                    // nothing left to send: notify the caller's handler after 3 seconds
                                    if (EnvelopeSender.networkAvailable && EnvelopeSender.callbackHandler != null) {
                                        EnvelopeSender.callbackHandler.removeMessages(769);
                                        Message obtainMessage = EnvelopeSender.callbackHandler.obtainMessage();
                                        obtainMessage.what = 769;
                                        EnvelopeSender.callbackHandler.sendMessageDelayed(obtainMessage, 3000);
                                    }
                                } catch (Throwable th2) {
                                    ExceptionReporter.reportException(appContext, th2);
                                }
                            }
                        }
                    };
                }
            }
        } catch (Throwable th) {
            // Setup failures are reported with the caller's context rather than the application
            // context.
            ExceptionReporter.reportException(context, th);
        }
    }
}
