/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: it
 * serves one blank ad per request so that the app's ad code runs. Nothing is downloaded.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * One blank ad: a grey "Ad" view. A splash ad times over 3 s after it is shown; an interaction or
 * full-screen ad shows in a dialog and closes with it.
 */
class BlankAd implements TTSplashAd, TTNativeExpressAd, TTFullScreenVideoAd {
    final Context context;
    TTSplashAd.AdInteractionListener splashListener;
    ExpressAdInteractionListener expressListener;
    FullScreenVideoAdInteractionListener videoListener;
    TTAdDislike.DislikeInteractionCallback dislikeCallback;
    TTAppDownloadListener downloadListener;
    View view;

    BlankAd(Context context) {
        this.context = context;
    }

    View view(Context context) {
        if (view == null) {
            TextView textView = new TextView(context);
            textView.setText("Ad");
            textView.setBackgroundColor(Color.LTGRAY);
            textView.setTextColor(Color.BLACK);
            view = textView;
        }
        return view;
    }

    @Override
    public View getSplashView() {
        final View splash = view(context);
        splash.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (splashListener != null) {
                    splashListener.onAdShow(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (splashListener != null) {
                            splashListener.onAdTimeOver();
                        }
                    }
                }, 3000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return splash;
    }

    @Override
    public void setSplashInteractionListener(TTSplashAd.AdInteractionListener listener) {
        splashListener = listener;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        expressListener = listener;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        // The callback is only stored: this stub never offers a dislike choice, so it is never
        // called, whereas Pangle calls it when the user dislikes the ad.
        dislikeCallback = callback;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        // The listener is only kept: nothing is downloaded here, so it is never called, unlike
        // Pangle, which reports download progress to it for download ads.
        downloadListener = listener;
    }

    @Override
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    @Override
    public void render() {
        final View express = view(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (expressListener != null) {
                    // The size passed is fixed at 300 by 250 whatever the slot asked for in
                    // setExpressViewAcceptedSize, while Pangle reports the size of the view it
                    // rendered.
                    expressListener.onRenderSuccess(express, 300, 250);
                }
            }
        });
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        showDialog(activity, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (expressListener instanceof TTNativeExpressAd.AdInteractionListener) {
                    ((TTNativeExpressAd.AdInteractionListener) expressListener).onAdDismiss();
                }
            }
        });
        if (expressListener != null) {
            expressListener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_BROWSER);
        }
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        videoListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String tag) {
        showDialog(activity, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (videoListener != null) {
                    videoListener.onAdClose();
                }
            }
        });
        if (videoListener != null) {
            videoListener.onAdShow();
        }
    }

    void showDialog(Activity activity, DialogInterface.OnDismissListener onDismiss) {
        View content = view(activity);
        if (content.getParent() != null) {
            ((android.view.ViewGroup) content.getParent()).removeView(content);
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }

    @Override
    public void destroy() {
        expressListener = null;
        videoListener = null;
    }
}
