package videocompress.videotomp3.mp3cutter.videotomp3converter.base;

import common.ads.mobile.sdk.internal.impl.AdSdkFactory;

import common.media.MediaFiles;

import com.umeng.commonsdk.UMConfigure;

import http.Call;
import http.Callback;
import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;
import http.MediaType;
import http.RealCall;
import http.RequestBody;
import http.ResponseBody;
import http.internal.StreamUtil;

import stream.BufferedSource;

import app.ads.ui.AdConfig;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONObject;

import videocompress.videotomp3.mp3cutter.videotomp3converter.admanager.AppOpenManager;

/**
 * Application that publishes itself through the static context and instance fields, set first in
 * onCreate. getContext returns null before that.
 */
public class BaseApplication extends Application {
   public static Context context;
   public static Application instance;
   public static boolean showAd = false;
   public String TAG = "sniper";
   public AppOpenManager appOpenManager;

   public static Context getContext() {
      return context;
   }

   /**
    * Clears the ad ids as well as the flag, so code reading AdConfig ids gets empty strings.
    */
   private void hideAd() {
      Log.d(this.TAG, "hideAd");
      showAd = false;
      AdConfig.FULL_VIDEO_AD_ID = "";
      AdConfig.GIFT_AD_ID = "";
      AdConfig.SPLASH_AD_ID = "";
   }

   /**
    * Fetches the remote config asynchronously. showAd keeps its earlier value until a response has
    * been parsed.
    */
   private void loadConfig() {
      HttpClient httpClient = new HttpClient(new HttpClient.Builder());
      HttpRequest.Builder object = new HttpRequest.Builder();
      object.url("https://config.example/temp/wf/videoconvert.txt");
      object.method("GET", (RequestBody) null);
      Call configCall = httpClient.newCall(object.build());
      Callback callback = new Callback(){

         public void onResponse(Call call, HttpResponse response) throws IOException {
            try {
               ResponseBody body = response.body;
               BufferedSource source = body.source();
               String string2;
               try {
                  MediaType mediaType = body.contentType();
                  // Defaults to UTF-8. An unknown charset name is swallowed and the default kept.
                  Charset charset = StreamUtil.UTF_8;
                  if (mediaType != null) {
                     try {
                        String charsetName = mediaType.charset;
                        if (charsetName != null) {
                           charset = Charset.forName(charsetName);
                        }
                     }
                     catch (IllegalArgumentException illegalArgumentException) {}
                  }
                  // A leading byte-order mark takes precedence over the charset chosen above.
                  string2 = source.readString(StreamUtil.bomAwareCharset(source, charset));
               }
               finally {
                  // The source is closed even when reading throws.
                  StreamUtil.closeQuietly(source);
               }
               Log.d((String)TAG, (String)("onResponse: " + string2));
               // An empty body leaves showAd unchanged.
               if (TextUtils.isEmpty((CharSequence)string2)) return;
               JSONObject jsonObject = new JSONObject(string2);
               // optInt gives 0 for a missing or non-numeric key, so only a negative value hides
               // ads and an absent key leaves them on.
               int n = jsonObject.optInt("oppo");
               int n2 = jsonObject.optInt("vivo");
               int n3 = jsonObject.optInt("xiaomi");
               int n4 = jsonObject.optInt("huawei");
               jsonObject.optInt("mumayi");
               jsonObject.optInt("sougou");
               int n7 = jsonObject.optInt("yingyongbao");
               int n8 = jsonObject.optInt("meizu");
               String channel = getChannel();
               long l = System.currentTimeMillis();
               // Past this moment the per-channel flags are ignored and ads stay on.
               if (l > 1589883827000L) {
                  showAd = true;
                  return;
               }
               // Ads are on by default. They are hidden only when the running channel matches a
               // key whose flag is negative.
               showAd = true;
               if (("oppo".equals(channel)) && n < 0) {
                  BaseApplication.this.hideAd();
                  return;
               }
               if (("vivo".equals(channel)) && n2 < 0) {
                  BaseApplication.this.hideAd();
                  return;
               }
               if (("xiaomi".equals(channel)) && n3 < 0) {
                  BaseApplication.this.hideAd();
                  return;
               }
               if (("huawei".equals(channel)) && n4 < 0) {
                  BaseApplication.this.hideAd();
                  return;
               }
               if (("yingyongbao".equals(channel)) && n7 < 0) {
                  BaseApplication.this.hideAd();
                  return;
               }
               if (!("meizu".equals(channel))) return;
               if (n8 >= 0) return;
               BaseApplication.this.hideAd();
               return;
            }
            catch (Throwable throwable) {
               // Any parse or I/O error is only logged, with no retry.
               Log.e((String)BaseApplication.this.TAG, (String)throwable.getMessage());
            }
         }
      };
      RealCall realCall = (RealCall)configCall;
      realCall.enqueue(callback);
   }

   /**
    * Returns null when the bundle exists but lacks the key. Returns "" when metaData is null or
    * the lookup throws. Either way no channel comparison matches.
    */
   public String getChannel() {
      try {
         String string2 = this.getPackageManager().getApplicationInfo(this.getPackageName(), 128).metaData.getString("UMENG_CHANNEL");
         return string2;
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
      context = this;
      instance = this;
      // The MediaFiles flag keeps the ad SDK init to once per process.
      if (!MediaFiles.initialized) {
         TTAdSdk.init(this, new TTAdConfig.Builder().appId("YOUR_APP_ID").useTextureView(true).appName("\u97f3\u9891\u89c6\u9891\u8f6c\u6362\u5668").titleBarTheme(1).allowShowNotify(true).allowShowPageWhenScreenLock(true).debug(true).directDownloadNetworkType(new int[]{4, 3}).supportMultiProcess(false).needClearTaskReset().build());
         MediaFiles.initialized = true;
      }
      // An empty VM policy is installed so that file:// URIs can be shared.
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy((StrictMode.VmPolicy)builder.build());
      builder.detectFileUriExposure();
      this.initAd();
      UMConfigure.init(this, null, null, 1, "");
      // The remote config is requested last, after the ad SDKs are initialised.
      this.loadConfig();
   }

}
