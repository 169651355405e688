/*
 * Launch screen that gates ads on privacy consent, then shows a splash ad before opening
 * MainActivity. onCreate reads the stored policy_agree flag: when it is true, it calls initAds
 * directly; otherwise it shows a non-cancelable consent dialog. The dialog's agree, reject and
 * agreement buttons are wired to listener classes that call back into this activity. initAds
 * starts the SDKs, loads the splash ad and arms a 10-second fallback message, which handleMessage
 * turns into a jump to MainActivity unless jumpedToMain is set.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.admanager;

import common.media.MediaFiles;

import app.ads.ui.PrivacyPolicySpan;
import app.ads.ui.SplashAdLoadListener;
import app.ads.ui.UserAgreementSpan;
import app.ads.toutiao.video.ui.util.handler.WeakHandler;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.commonsdk.UMConfigure;

import videocompress.videotomp3.mp3cutter.videotomp3converter.MainActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseApplication;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;

public class TouTiaoSplashActivity extends Activity implements WeakHandler.Callback {
    public TTAdNative adNative;
    public  FrameLayout splashContainer;
    /**
     * WeakHandler bound to this activity as its callback; it delivers the fallback message with
     * what=1 to handleMessage.
     */
    public final WeakHandler handler = new WeakHandler(this);
    public boolean jumpedToMain;
    public AlertDialog policyDialog;

    /**
     * Static entry point that lets other classes trigger jumpToMain on a given instance.
     */
    public static void openMain(TouTiaoSplashActivity activity) {
        activity.jumpToMain();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac);

        splashContainer = findViewById(R.id.fo);

        // The stored value comes back as Object and is cast; the default of false means a first
        // launch shows the dialog.
        boolean isAgreedPolicy = (boolean)MediaFiles.get(this, "policy_agree", false);
        if(isAgreedPolicy) {
            initAds(true);
        }else{
            View layout = LayoutInflater.from(this).inflate(R.layout.ar, null);


            View btnAgree = layout.findViewById(R.id.hf);
            btnAgree.setOnClickListener(new PolicyAgreeListener(this));


            View btnReject = layout.findViewById(R.id.h7);
            btnReject.setOnClickListener(new PolicyRejectListener(this));

            View btnUserAgreement = layout.findViewById(R.id.hi);
            btnUserAgreement.setOnClickListener(new UserAgreementListener(this));

            TextView tvPolicyHint = layout.findViewById(R.id.gc);
            String policyHint = "感谢您信任并选择我们,请阅读"
                    + "\n" + "用户服务协议"
                    + "\n" + "隐私政策"
                    + "\n" + "点击按钮代表您"
                    + "\n" + "已经同意前述协议及以下约定"
                    + "\n" + "1我们将根据法律及《隐私政策》收集使用提" + "\n" + "供服务所必需的个人信息"
                    + "\n" + "2.基于您的明示授权我们可能会调取您的相机" + "\n" + "存储空间等设备权限您有权拒绝或取消授权"
                    + "\n" + "3我们会采取严格的技术措施和管理措施以保护"+ "\n" + "您的信息安全"
                    + "\n" + "4.未经您同意我们不会向第三方共享您的个人信息";
            SpannableString spPolicyHint = new SpannableString(policyHint);
            // The span ranges are fixed, end-exclusive character offsets into policyHint that meet
            // at 21, so editing that text means recounting them. Each range gets an underline, a
            // click span and colour ay.
            spPolicyHint.setSpan(new UnderlineSpan(), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spPolicyHint.setSpan(new UserAgreementSpan(this), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spPolicyHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ay)), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spPolicyHint.setSpan(new UnderlineSpan(), 21, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spPolicyHint.setSpan(new PrivacyPolicySpan(this), 21, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spPolicyHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ay)), 21, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvPolicyHint.setText(spPolicyHint);
            // Without this movement method, spans in a TextView do not react to taps.
            tvPolicyHint.setMovementMethod(LinkMovementMethod.getInstance());

            // Both the back key and outside touches are disabled, so the dialog closes only
            // through its agree or reject button.
            policyDialog = new AlertDialog.Builder(this).setView(layout).setCancelable(false).create();
            policyDialog.setCanceledOnTouchOutside(false);
            policyDialog.show();
            if(policyDialog.getWindow() != null) {
                WindowManager.LayoutParams params = policyDialog.getWindow().getAttributes();
                // The width is 300 dp converted with the system density, for example 300 × 2.75 =
                // 825 px. It is applied after show() so the defaults set while showing do not
                // replace it.
                params.width = (int)(300f * Resources.getSystem().getDisplayMetrics().density);
                policyDialog.getWindow().setAttributes(params);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Opens MainActivity and finishes the splash, so back navigation does not return to it.
     */
    public final void jumpToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void handleMessage(Message msg) {
        // Fallback path for the message sent in initAds; it is skipped when jumpedToMain is
        // already true.
        if (msg.what == 1 && !this.jumpedToMain) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public final void initAds(boolean isAgreedPolicy) {
        if(isAgreedPolicy) {
            // Analytics start only when the caller passes true; every call shown here passes true.
            UMConfigure.init(this, null, null, 1, "");
        }

        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(true)
                .appName(getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build());

        // The foreground splash is enabled only after consent, and registered once per
        // application however often the splash starts.
        BaseApplication application = (BaseApplication) BaseApplication.instance;
        if (application.appOpenManager == null) {
            application.appOpenManager = new AppOpenManager(application);
        }
        this.findViewById(R.id.bc).setVisibility(View.VISIBLE);
        this.adNative = TTAdSdk.getAdManager().createAdNative(this);
        // Armed before the ad load so that a load that never answers still ends on MainActivity
        // after 10000 ms, unless jumpedToMain is set; this matches the load timeout below.
        this.handler.sendEmptyMessageDelayed(1, 10000);


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The result goes to SplashAdLoadListener, which receives this activity; the third
        // argument is the load timeout in milliseconds.
        this.adNative.loadSplashAd(adSlot, new SplashAdLoadListener(this), 10000);
    }
}
