/*
 * Base activity that adds ad helpers and a message relay on top of BaseUIHandlerActivity. onCreate
 * wraps uiHandler in a ThreadMessenger kept as adHelper; messages delivered to uiHandler pass
 * through dispatchMessage to adHelper.onMessage. Express interstitials go through
 * loadInteractionAd, then renderExpressAd, then a successful render shows the ad, and a dismissal
 * calls the onAdClosed hook. AdManager ads go through initAdManager, then showAdIfReady. Native
 * ads use showNativeAd, which fills the inflated layout through bindNativeAdView, and onDestroy
 * unregisters the messenger's handler and destroys the express ad.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.base;

import common.ads.mobile.sdk.api.AdManager;
import common.ads.mobile.sdk.api.AdParams;
import common.ads.mobile.sdk.internal.impl.AdRequest;
import common.ads.mobile.sdk.internal.impl.NativeAdImpl;
import common.media.MediaFiles;

import common.ads.mobile.sdk.api.AdListener;
import common.ads.mobile.sdk.api.nativead.NativeAd;

import common.util.KeyUtil;

import app.handler.MessageCallback;
import app.handler.HandlerManager;
import app.handler.Handleable;
import app.handler.ThreadMessenger;

import app.ads.ui.AdConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

public class BaseThreadHandlerActivity extends BaseUIHandlerActivity implements Handleable {
   static {
      new Handler(){
         public void handleMessage(Message message) {
            super.handleMessage(message);
         }
      };
   }
   public AdManager adManager;
   public TTAdNative adNative;
   /**
    * Created in onCreate, so dispatchEvent, dispatchMessage and postToAdHandler need onCreate to
    * have run.
    */
   public ThreadMessenger adHelper;
   /**
    * Set when an express ad finishes loading; the render logs report milliseconds elapsed since
    * then.
    */
   public long adRequestTime = 0L;
   /**
    * Limits the active-download toast to the first progress callback; nothing in this class resets
    * it.
    */
   public boolean downloadStarted = false;
   /**
    * Holds the first ad of the most recent successful load; a later load replaces it.
    */
   public TTNativeExpressAd expressAd;
   public MessageCallback uiHandler;


   /**
    * uiHandler is built in the constructor so it already exists when onCreate hands it to the
    * ThreadMessenger.
    */
   public BaseThreadHandlerActivity() {
      this.uiHandler = new MessageCallback(){

         public void handleMessage(Message message) {
            BaseThreadHandlerActivity.this.dispatchMessage(message);
         }
      };
   }

   /**
    * A successful render shows the ad stored in expressAd, not necessarily the argument, so
    * callers pass the ad already held in that field, as loadInteractionAd does.
    */
   public final void bindExpressAd(TTNativeExpressAd tTNativeExpressAd) {
      tTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener(){

         public void onAdClicked(View view, int n) {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u5e7f\u544a\u88ab\u70b9\u51fb");
         }

         public void onAdDismiss() {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u5e7f\u544a\u5173\u95ed");
            // After the toast, the dismissal is passed on to the onAdClosed hook that subclasses
            // override.
            BaseThreadHandlerActivity.this.onAdClosed();
         }

         public void onAdShow(View view, int n) {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u5e7f\u544a\u5c55\u793a");
         }

         public void onRenderFail(View view, String message, int code) {
            Log.e("ExpressView", KeyUtil.builder("render fail:").append(System.currentTimeMillis() - BaseThreadHandlerActivity.this.adRequestTime).toString());
            MediaFiles.showToast(BaseThreadHandlerActivity.this, message + " code:" + code);
         }

         public void onRenderSuccess(View view, float width, float height) {
            Log.e("ExpressView", KeyUtil.builder("render suc:").append(System.currentTimeMillis() - BaseThreadHandlerActivity.this.adRequestTime).toString());
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u6e32\u67d3\u6210\u529f");
            // The interstitial is shown only once rendering succeeds, and rendering is started by
            // renderExpressAd.
            BaseThreadHandlerActivity.this.expressAd.showInteractionExpressAd(BaseThreadHandlerActivity.this);
         }
      });
      // The download listener is attached only for download ads. Other types get just the
      // interaction callbacks.
      if (tTNativeExpressAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
         return;
      }
      tTNativeExpressAd.setDownloadListener(new TTAppDownloadListener(){

         public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (!BaseThreadHandlerActivity.this.downloadStarted) {
               BaseThreadHandlerActivity.this.downloadStarted = true;
               MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u4e0b\u8f7d\u4e2d\uff0c\u70b9\u51fb\u6682\u505c");
            }
         }

         public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u4e0b\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u65b0\u4e0b\u8f7d");
         }

         public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u70b9\u51fb\u5b89\u88c5");
         }

         public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u4e0b\u8f7d\u6682\u505c\uff0c\u70b9\u51fb\u7ee7\u7eed");
         }

         public void onIdle() {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u70b9\u51fb\u5f00\u59cb\u4e0b\u8f7d");
         }

         public void onInstalled(String fileName, String appName) {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u5b89\u88c5\u5b8c\u6210\uff0c\u70b9\u51fb\u56fe\u7247\u6253\u5f00");
         }
      });
   }

   /**
    * A missing view, a view of the wrong type, or an ad that is not a NativeAdImpl throws inside
    * the try and is only logged; in that case setNativeAd is never reached.
    */
   public void bindNativeAdView(NativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {
      try {
         MediaView mediaView = (MediaView)unifiedNativeAdView.findViewById(R.id.a5);
         if (mediaView != null) {
            unifiedNativeAdView.setMediaView(mediaView);
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener(){

               // ImageViews added to the media view get adjustViewBounds, so they keep the aspect
               // ratio of their image.
               public void onChildViewAdded(View parent, View child) {
                  if (child instanceof ImageView) {
                     ((ImageView)child).setAdjustViewBounds(true);
                  }
               }

               public void onChildViewRemoved(View parent, View child) {
               }
            });
         }
         // The icon view is optional in the layout, but the headline, body and call-to-action
         // views are used without null checks.
         if (unifiedNativeAdView.findViewById(R.id.a1) != null) {
            unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.a1));
         }
         unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.a4));
         unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.a2));
         unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.a3));
         // INVISIBLE keeps the button's layout space. The icon uses GONE, which frees its space.
         if (nativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
         } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button)unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
         }
         if (((NativeAdImpl)nativeAd).icon == null) {
            if (unifiedNativeAdView.getIconView() != null) {
               unifiedNativeAdView.getIconView().setVisibility(View.GONE);
            }
         } else if (unifiedNativeAdView.getIconView() != null) {
            ((ImageView)unifiedNativeAdView.getIconView()).setImageDrawable(((NativeAdImpl)nativeAd).icon.drawable);
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
         }
         if (nativeAd.getHeadline() != null) {
            ((TextView)unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
         }
         if (nativeAd.getBody() == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
         } else {
            ((TextView)unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
         }
         // Runs last, after every asset view has been registered and filled.
         unifiedNativeAdView.setNativeAd(nativeAd);
         return;
      }
      catch (Throwable throwable) {
         Log.e("admob", throwable.toString());
         return;
      }
   }

   public void dispatchEvent(int what) {
      this.adHelper.sendMessage(what);
   }

   @Override
   public void dispatchMessage(Message message) {
      this.adHelper.onMessage(message);
   }

   /**
    * Does nothing while AdConfig reports ads disabled, which leaves adManager null so isAdReady
    * stays false. The listener is attached only when one is given, and any exception during setup
    * or the first request is swallowed.
    */
   public void initAdManager(Context context, String adUnitId, AdListener adListener) {
      if (!AdConfig.isAdEnabled()) {
         return;
      }
      try {
         this.adManager = new AdManager(context);
         this.adManager.setAdUnitId(adUnitId);
         if (adListener != null) {
            this.adManager.setAdListener(adListener);
         }
         this.requestAd();
      }
      catch (Throwable throwable) {}
   }

   /**
    * False when no manager exists, e.g. because ads were disabled at initAdManager time, or when
    * its delegate has not finished loading.
    */
   public boolean isAdReady() {
      if (adManager == null) return false;
      if (!adManager.delegate.isLoaded()) return false;
      return true;
   }

   /**
    * adNative comes from onCreate, so this must run after it; the slot asks for one ad with a 300
    * by 300 express view. Only the first ad of a non-empty list is kept and bound, and a load
    * error just shows a toast.
    */
   public void loadInteractionAd(String codeId) {
      AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(300.0f, 300.0f).build();
      this.adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener(){

         public void onError(int code, String message) {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "load error : " + code + ", " + message);
         }

         public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            if (list != null && list.size() != 0) {
               BaseThreadHandlerActivity.this.expressAd = list.get(0);
               BaseThreadHandlerActivity.this.bindExpressAd(BaseThreadHandlerActivity.this.expressAd);
               // The timestamp is taken after binding, so the render timings in the logs count
               // from load completion.
               BaseThreadHandlerActivity.this.adRequestTime = System.currentTimeMillis();
               return;
            }
         }
      });
   }

   /**
    * Empty hook called when an express ad is dismissed; subclasses override it.
    */
   public void onAdClosed() {
   }

   @Override
   public void onCreate(@Nullable Bundle bundle) {
      super.onCreate(bundle);
      this.adHelper = new ThreadMessenger(this.uiHandler, true);
      this.adNative = MediaFiles.getAdManager().createAdNative(this);
      MediaFiles.getAdManager().requestPermissionIfNecessary(this);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Both cleanups are null-checked because onCreate may have failed or no ad may ever have
      // loaded.
      if (adHelper != null && adHelper.callback != null) {
         HandlerManager.getInstance().removeHandler(adHelper.callback);
      }
      if (expressAd != null) {
         expressAd.destroy();
      }
   }

   /**
    * Posts the runnable on the handler that HandlerManager holds for adHelper's callback; the
    * runnable is dropped silently when either lookup gives null.
    */
   public void postToAdHandler(Runnable runnable) {
      if (adHelper.callback == null) return;
      Handler handler = HandlerManager.getInstance().getHandler(adHelper.callback);
      if (handler == null) return;
      handler.post(runnable);
   }

   /**
    * Does nothing until an ad has loaded; a successful render then shows it through the listener
    * set in bindExpressAd.
    */
   public void renderExpressAd() {
      if (expressAd == null) return;
      expressAd.render();
   }

   /**
    * Loads a request built from the parameter builder's data through the manager's delegate, so
    * adManager must already exist; initAdManager creates it before calling this.
    */
   public void requestAd() {
      AdParams.Builder builder = new AdParams.Builder();
      builder.setCodeId("");
      AdRequest adRequest = new AdRequest(builder.data);
      this.adManager.delegate.loadAd(adRequest);
   }

   /**
    * Returns whether show was called, which happens only for a loaded ad.
    */
   public boolean showAdIfReady() {
      if (!this.isAdReady()) return false;
      this.adManager.delegate.show();
      return true;
   }

   /**
    * A null ad does nothing. The layout is inflated without a parent, so layout_ attributes on its
    * root are not applied, and the view is added to the container only after binding has filled
    * it.
    */
   public void showNativeAd(NativeAd nativeAd, View parent, int containerId, int layoutId) {
      if (nativeAd != null) {
         try {
            // The container is looked up in parent when given, otherwise in the activity.
            // Failures are swallowed, possibly after the container was already made visible.
            FrameLayout frameLayout = parent == null ? (FrameLayout)this.findViewById(containerId) : (FrameLayout)parent.findViewById(containerId);
            frameLayout.setVisibility(View.VISIBLE);
            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView)this.getLayoutInflater().inflate(layoutId, null);
            this.bindNativeAdView(nativeAd, unifiedNativeAdView);
            frameLayout.addView(unifiedNativeAdView);
         }
         catch (Throwable throwable) {}
         return;
      }
      return;
   }

}
