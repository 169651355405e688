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
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

/**
 * Activity base that routes messages through adHelper and hosts express and native ads. adHelper
 * exists only after onCreate, so dispatchEvent, dispatchMessage and postToAdHandler must not run
 * earlier.
 */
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
   public ThreadMessenger adHelper;
   public long adRequestTime = 0L;
   public boolean downloadStarted = false;
   public TTNativeExpressAd expressAd;
   public MessageCallback uiHandler;


   public BaseThreadHandlerActivity() {
      // Every message reaching uiHandler is handed to dispatchMessage and from there to adHelper.
      this.uiHandler = new MessageCallback(){

         public void handleMessage(Message message) {
            BaseThreadHandlerActivity.this.dispatchMessage(message);
         }
      };
   }

   /**
    * Wires callbacks onto an express ad. A successful render shows the ad at once as an
    * interaction ad over this activity.
    */
   public final void bindExpressAd(TTNativeExpressAd tTNativeExpressAd) {
      tTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener(){

         public void onAdClicked(View view, int n) {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u5e7f\u544a\u88ab\u70b9\u51fb");
         }

         public void onAdDismiss() {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u5e7f\u544a\u5173\u95ed");
            BaseThreadHandlerActivity.this.onAdClosed();
         }

         public void onAdShow(View view, int n) {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u5e7f\u544a\u5c55\u793a");
         }

         public void onRenderFail(View view, String string2, int n) {
            // Elapsed time is measured from adRequestTime, which loadInteractionAd sets after
            // binding, so it covers bind to render.
            Log.e((String)"ExpressView", KeyUtil.builder("render fail:").append(System.currentTimeMillis() - BaseThreadHandlerActivity.this.adRequestTime).toString());
            MediaFiles.showToast(BaseThreadHandlerActivity.this, string2 + " code:" + n);
         }

         public void onRenderSuccess(View view, float f, float f2) {
            Log.e((String)"ExpressView", KeyUtil.builder("render suc:").append(System.currentTimeMillis() - BaseThreadHandlerActivity.this.adRequestTime).toString());
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u6e32\u67d3\u6210\u529f");
            BaseThreadHandlerActivity baseThreadHandlerActivity = BaseThreadHandlerActivity.this;
            // Shows the expressAd field, not the bound parameter. The two match when binding came
            // through loadInteractionAd.
            baseThreadHandlerActivity.expressAd.showInteractionExpressAd(baseThreadHandlerActivity);
         }
      });
      // The download listener is attached only for interaction type 4. Other types get just the
      // interaction callbacks.
      if (tTNativeExpressAd.getInteractionType() != 4) {
         return;
      }
      tTNativeExpressAd.setDownloadListener(new TTAppDownloadListener(){

         public void onDownloadActive(long l, long l2, String string2, String string3) {
            // downloadStarted is never reset, so this toast appears once per activity instance
            // even across several downloads.
            if (!BaseThreadHandlerActivity.this.downloadStarted) {
               BaseThreadHandlerActivity.this.downloadStarted = true;
               MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u4e0b\u8f7d\u4e2d\uff0c\u70b9\u51fb\u6682\u505c");
            }
         }

         public void onDownloadFailed(long l, long l2, String string2, String string3) {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u4e0b\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u65b0\u4e0b\u8f7d");
         }

         public void onDownloadFinished(long l, String string2, String string3) {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u70b9\u51fb\u5b89\u88c5");
         }

         public void onDownloadPaused(long l, long l2, String string2, String string3) {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u4e0b\u8f7d\u6682\u505c\uff0c\u70b9\u51fb\u7ee7\u7eed");
         }

         public void onIdle() {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u70b9\u51fb\u5f00\u59cb\u4e0b\u8f7d");
         }

         public void onInstalled(String string2, String string3) {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "\u5b89\u88c5\u5b8c\u6210\uff0c\u70b9\u51fb\u56fe\u7247\u6253\u5f00");
         }
      });
   }

   /**
    * Binds the ad's assets into a prebuilt layout, hiding pieces the ad lacks. Any error, such as
    * a wrong view type or a NativeAd that is not a NativeAdImpl, is only logged.
    */
   public void bindNativeAdView(NativeAd object, UnifiedNativeAdView unifiedNativeAdView) {
      try {
         MediaView object2 = (MediaView)unifiedNativeAdView.findViewById(R.id.a5);
         if (object2 != null) {
            unifiedNativeAdView.setMediaView(object2);
            object2.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener(){

               public void onChildViewAdded(View view, View view2) {
                  // Lets images added to the media view keep their aspect within its bounds.
                  if (view2 instanceof ImageView) {
                     ((ImageView)view2).setAdjustViewBounds(true);
                  }
               }

               public void onChildViewRemoved(View view, View view2) {
               }
            });
         }
         if (unifiedNativeAdView.findViewById(R.id.a1) != null) {
            unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.a1));
         }
         unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.a4));
         unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.a2));
         unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.a3));
         // Visibility 4 (INVISIBLE) keeps the button's layout space. The icon uses 8 (GONE), which
         // frees its space.
         if (object.getCallToAction() == null) {
            ((View)unifiedNativeAdView.getCallToActionView()).setVisibility(4);
         } else {
            ((View)unifiedNativeAdView.getCallToActionView()).setVisibility(0);
            ((Button)unifiedNativeAdView.getCallToActionView()).setText((CharSequence)object.getCallToAction());
         }
         if (((NativeAdImpl)object).icon == null) {
            if (unifiedNativeAdView.getIconView() != null) {
               unifiedNativeAdView.getIconView().setVisibility(8);
            }
         } else if (unifiedNativeAdView.getIconView() != null) {
            ((ImageView)unifiedNativeAdView.getIconView()).setImageDrawable(((NativeAdImpl)object).icon.drawable);
            unifiedNativeAdView.getIconView().setVisibility(0);
         }
         if (object.getHeadline() != null) {
            ((TextView)unifiedNativeAdView.getHeadlineView()).setText((CharSequence)object.getHeadline());
         }
         if (object.getBody() == null) {
            ((View)unifiedNativeAdView.getBodyView()).setVisibility(4);
         } else {
            ((TextView)unifiedNativeAdView.getBodyView()).setText((CharSequence)object.getBody());
            ((View)unifiedNativeAdView.getBodyView()).setVisibility(0);
         }
         // setNativeAd comes last, after every asset view has been registered.
         unifiedNativeAdView.setNativeAd(object);
         return;
      }
      catch (Throwable throwable) {
         Log.e((String)"admob", (String)throwable.toString());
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
    * Does nothing when ads are disabled. A failure while building or requesting is swallowed, so
    * adManager may be null or only partly set up.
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
    * False until adManager exists and its delegate reports a loaded ad.
    */
   public boolean isAdReady() {
      AdManager adManager = this.adManager;
      if (adManager == null) return false;
      if (!adManager.delegate.isLoaded()) return false;
      return true;
   }

   public void loadInteractionAd(String string2) {
      // Asks for exactly one ad with a 300 by 300 express view size.
      AdSlot adSlot = new AdSlot.Builder().setCodeId(string2).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(300.0f, 300.0f).build();
      this.adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener(){

         public void onError(int n, String string2) {
            MediaFiles.showToast(BaseThreadHandlerActivity.this, "load error : " + n + ", " + string2);
         }

         public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            // Only the first ad is used. A null or empty list is dropped without any notice.
            if (list != null && list.size() != 0) {
               BaseThreadHandlerActivity.this.expressAd = list.get(0);
               BaseThreadHandlerActivity baseThreadHandlerActivity = BaseThreadHandlerActivity.this;
               baseThreadHandlerActivity.bindExpressAd(baseThreadHandlerActivity.expressAd);
               BaseThreadHandlerActivity.this.adRequestTime = System.currentTimeMillis();
               return;
            }
         }
      });
   }

   public void onAdClosed() {
   }

   @Override
   public void onCreate(@Nullable Bundle bundle) {
      super.onCreate(bundle);
      // The messenger is created here, so the methods that use adHelper fail with a null reference
      // before this point.
      this.adHelper = new ThreadMessenger(this.uiHandler, true);
      this.adNative = MediaFiles.getAdManager().createAdNative(this);
      MediaFiles.getAdManager().requestPermissionIfNecessary(this);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      ThreadMessenger threadMessenger = this.adHelper;
      // Removes this activity's handler from HandlerManager when the activity is destroyed.
      if (threadMessenger != null && threadMessenger.callback != null) {
         HandlerManager.getInstance().removeHandler(threadMessenger.callback);
      }
      TTNativeExpressAd tTNativeExpressAd = this.expressAd;
      if (tTNativeExpressAd != null) {
         tTNativeExpressAd.destroy();
      }
   }

   public void postToAdHandler(Runnable runnable) {
      ThreadMessenger threadMessenger = this.adHelper;
      // The runnable is silently dropped when there is no callback or no registered handler.
      if (threadMessenger.callback == null) return;
      Handler handler = HandlerManager.getInstance().getHandler(threadMessenger.callback);
      if (handler == null) return;
      handler.post(runnable);
   }

   public void renderExpressAd() {
      TTNativeExpressAd tTNativeExpressAd = this.expressAd;
      // No-op until an express ad has been loaded.
      if (tTNativeExpressAd == null) return;
      tTNativeExpressAd.render();
   }

   public void requestAd() {
      AdParams.Builder builder = new AdParams.Builder();
      builder.setCodeId("");
      AdRequest adRequest = new AdRequest(builder.data);
      // Assumes adManager is non-null, as set by initAdManager.
      this.adManager.delegate.loadAd(adRequest);
   }

   /**
    * True only when a loaded ad was shown.
    */
   public boolean showAdIfReady() {
      if (!this.isAdReady()) return false;
      this.adManager.delegate.show();
      return true;
   }

   public void showNativeAd(NativeAd object, View object2, int n, int n2) {
      if (object != null) {
         try {
            // The container is looked up in object2 when given, otherwise in the activity. n is
            // the container id and n2 the layout to inflate. Failures are swallowed, possibly
            // after the container was already made visible.
            FrameLayout frameLayout = object2 == null ? (FrameLayout)this.findViewById(n) : (FrameLayout)object2.findViewById(n);
            frameLayout.setVisibility(View.VISIBLE);
            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView)this.getLayoutInflater().inflate(n2, null);
            this.bindNativeAdView(object, unifiedNativeAdView);
            frameLayout.addView(unifiedNativeAdView);
         }
         catch (Throwable throwable) {}
         return;
      }
      return;
   }

}
