/*
 * Shows a splash ad whenever the whole app comes back to the foreground. The constructor hooks
 * this instance into both the per-activity callbacks and the process lifecycle. The activity
 * callbacks keep currentActivity pointing at the latest started or resumed activity, and the
 * process-level onStart uses it to launch TouTiaoSplashActivity2 in a new task. The static
 * skipNextStart flag suppresses exactly one such launch.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.admanager;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class AppOpenManager implements
        LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public Activity currentActivity;
    public final Application application;
    public static boolean skipNextStart;

    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // If the process is already started, the lifecycle replays ON_START to the new observer at
        // once; currentActivity is still null then, so nothing opens.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d("sniper", "onStart");
        // One-shot flag, reset here so that only the next foreground start is skipped.
        if(skipNextStart) {
            skipNextStart = false;
            return;
        }
        if(currentActivity != null) {
            // The substring test also matches TouTiaoSplashActivity2, so no splash is stacked on
            // top of either splash screen.
            if(!currentActivity.getLocalClassName().contains("TouTiaoSplashActivity")) {
                Intent intent = new Intent(currentActivity, TouTiaoSplashActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                currentActivity.startActivity(intent);
            }
            Log.d("sniper", currentActivity.getLocalClassName() + ", == " + TouTiaoSplashActivity.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This is cleared when any activity is destroyed, not only the tracked one, until the next
        // start or resume sets it again.
        currentActivity = null;
    }
}
