/*
 * Sets up the process: onCreate stores the application in static fields, initializes the ad and
 * analytics SDKs, then starts an asynchronous fetch of a remote JSON config. The fetch's callback
 * runs on an OkHttp worker thread and decides the static showAd flag. That flag stays false until
 * the response has been handled, and stays false if the request fails. hideAd also blanks the ad
 * IDs in AdConfig, and getChannel supplies the distribution channel the config is matched against.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.base;

import common.ads.mobile.sdk.internal.impl.AdSdkFactory;

import common.media.MediaFiles;

import com.umeng.commonsdk.UMConfigure;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.BufferedSource;

import app.ads.ui.AdConfig;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import videocompress.videotomp3.mp3cutter.videotomp3converter.admanager.AppOpenManager;

public class BaseApplication extends Application {
   /**
    * Set in onCreate, so getContext returns null before the application has been created.
    */
   public static Context context;
   public static Application instance;
   /**
    * Starts false and is changed here only by the config callback and hideAd, so anything reading
    * it before the response is parsed sees ads off.
    */
   public static boolean showAd = false;
   public String TAG = "sniper";
   public AppOpenManager appOpenManager;

   public static Context getContext() {
      return context;
   }

   /**
    * Called only from the config callback, so it runs on the OkHttp worker thread and clears
    * showAd together with the three ad IDs.
    */
   private void hideAd() {
      Log.d(this.TAG, "hideAd");
      showAd = false;
      AdConfig.FULL_VIDEO_AD_ID = "";
      AdConfig.GIFT_AD_ID = "";
      AdConfig.SPLASH_AD_ID = "";
   }

   private void loadConfig() {
      OkHttpClient httpClient = new OkHttpClient.Builder().build();
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url("https://config.example/temp/wf/videoconvert.txt");
      requestBuilder.method("GET", (RequestBody) null);
      Call configCall = httpClient.newCall(requestBuilder.build());
      Callback callback = new Callback(){

         public void onFailure(Call call, IOException e) {
            Log.e(BaseApplication.this.TAG, e.getMessage());
         }

         public void onResponse(Call call, Response response) throws IOException {
            try {
               ResponseBody body = response.body();
               BufferedSource source = body.source();
               String configText;
               try {
                  // The charset comes from Content-Type when it names one, otherwise UTF-8, and
                  // bomAwareCharset lets a leading byte order mark override either. The finally
                  // block closes the source even when reading fails.
                  MediaType mediaType = body.contentType();
                  Charset charset = StandardCharsets.UTF_8;
                  if (mediaType != null) {
                     charset = mediaType.charset(charset);
                  }
                  configText = source.readString(Util.bomAwareCharset(source, charset));
               }
               finally {
                  Util.closeQuietly(source);
               }
               Log.d(TAG, "onResponse: " + configText);
               // An empty body returns before showAd is touched, leaving ads off.
               if (TextUtils.isEmpty(configText)) return;
               JSONObject jsonObject = new JSONObject(configText);
               // optInt yields 0 for a missing or non-numeric key, and only a negative value hides
               // ads below, so a channel absent from the config keeps ads on.
               int oppoFlag = jsonObject.optInt("oppo");
               int vivoFlag = jsonObject.optInt("vivo");
               int xiaomiFlag = jsonObject.optInt("xiaomi");
               int huaweiFlag = jsonObject.optInt("huawei");
               int yingyongbaoFlag = jsonObject.optInt("yingyongbao");
               int meizuFlag = jsonObject.optInt("meizu");
               String channel = getChannel();
               // Past this moment the per-channel flags are ignored and ads stay on.
               if (System.currentTimeMillis() > 1589883827000L) {
                  showAd = true;
                  return;
               }
               // Each check below compares the install channel with one of the six JSON keys. When
               // the channel equals a key whose value is -1, hideAd runs and the method returns; a
               // value of 0 for that key leaves showAd true.
               showAd = true;
               if (("oppo".equals(channel)) && oppoFlag < 0) {
                  BaseApplication.this.hideAd();
                  return;
               }
               if (("vivo".equals(channel)) && vivoFlag < 0) {
                  BaseApplication.this.hideAd();
                  return;
               }
               if (("xiaomi".equals(channel)) && xiaomiFlag < 0) {
                  BaseApplication.this.hideAd();
                  return;
               }
               if (("huawei".equals(channel)) && huaweiFlag < 0) {
                  BaseApplication.this.hideAd();
                  return;
               }
               if (("yingyongbao".equals(channel)) && yingyongbaoFlag < 0) {
                  BaseApplication.this.hideAd();
                  return;
               }
               if (!("meizu".equals(channel))) return;
               if (meizuFlag >= 0) return;
               BaseApplication.this.hideAd();
               return;
            }
            catch (Throwable throwable) {
               // Any exception, such as malformed JSON, is only logged; parsing happens before
               // showAd is set, so a parse failure leaves ads off.
               Log.e(BaseApplication.this.TAG, throwable.getMessage());
            }
         }
      };
      configCall.enqueue(callback);
   }

   /**
    * Reads the channel entry from the application's manifest meta-data. Any failure, including an
    * application with no meta-data bundle, returns an empty string instead of throwing.
    */
   public String getChannel() {
      try {
         return this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
      }
      catch (Throwable throwable) {
         return "";
      }
   }

   public void initAd() {
      AdSdkFactory.getInstance().initialize(this, "");
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // The static fields are assigned first, so getContext already works for everything that runs
      // after this point.
      context = this;
      instance = this;
      // The shared flag is raised right after the ad SDK init, so the init is skipped whenever the
      // flag is already set.
      if (!MediaFiles.initialized) {
         TTAdSdk.init(this, new TTAdConfig.Builder().appId("YOUR_APP_ID").useTextureView(true).appName("\u97f3\u9891\u89c6\u9891\u8f6c\u6362\u5668").titleBarTheme(1).allowShowNotify(true).allowShowPageWhenScreenLock(true).debug(true).directDownloadNetworkType(new int[]{4, 3}).supportMultiProcess(false).needClearTaskReset().build());
         MediaFiles.initialized = true;
      }
      // An empty VM policy is installed so that file:// URIs can be shared.
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());
      builder.detectFileUriExposure();
      this.initAd();
      UMConfigure.init(this, null, null, 1, "");
      // The config request is enqueued last, so its asynchronous result arrives only after the SDK
      // initializations above have returned.
      this.loadConfig();
   }

}
