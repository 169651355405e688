/*
 * Stand-in for the AdMob SDK (common.ads.mobile.sdk), which cannot be had here: it serves one
 * blank interstitial so that the app's ad code runs.
 */
package common.ads.mobile.sdk.api;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import common.ads.mobile.sdk.internal.impl.AdRequest;

/**
 * An interstitial: loadAd answers on the main thread with a loaded blank ad, show puts it in a
 * dialog, and closing the dialog closes the ad.
 */
public class AdManager {
    public final Context context;
    public String adUnitId;
    public AdListener adListener;
    public final Delegate delegate = new Delegate();

    public AdManager(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public class Delegate {
        public boolean loaded;

        public void loadAd(AdRequest request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loaded = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            });
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void show() {
            loaded = false;
            TextView view = new TextView(context);
            view.setText("Ad");
            view.setBackgroundColor(Color.LTGRAY);
            Dialog dialog = new Dialog(context);
            dialog.setContentView(view);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }
            });
            dialog.show();
        }
    }
}
