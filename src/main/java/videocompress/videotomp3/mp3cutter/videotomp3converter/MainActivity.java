/*
 * Hosts the home screen, where every tool card except the gift button must first pass a
 * write-storage permission check. After that a card either opens a screen directly or opens a
 * full-screen picker dialog with a number, and onActivityResult maps that number (3, 23 or 1) to
 * the tool activity that receives the picker's extras. onCreate wires the six clickable views to
 * onClick, calls dispatchEvent(1), loads one express banner into adContainer and counts launches
 * for the rating prompt. bindExpressAd attaches listeners that toast ad and download progress and
 * put the rendered view into adContainer. A back press shows an exit dialog, with exitAd in it
 * when that field is set.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter;

import common.ads.mobile.sdk.api.nativead.NativeAd;
import common.media.MediaFiles;
import common.permission.core.Checks;
import common.permission.core.PermissionTransformer;
import common.picker.core.DialogBuilder;
import common.picker.core.anim.base.DialogAnimation;
import common.picker.core.DialogStyles;
import common.picker.core.AlertDialogBuilder;
import common.popup.core.base.ViewDialog;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.ads.core.ui.AdUiHelper;
import app.ads.core.ui.BannerAdListener;

import app.ads.ui.AdConfig;
import app.ads.ui.RatingDialogUtil;
import app.media.compress.task.CompressTaskStore;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import videocompress.videotomp3.mp3cutter.videotomp3converter.admanager.GiftActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.audioSelect.AudioSelectActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseApplication;
import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseThreadHandlerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.filemanager.FileManagerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.settings.SettingsActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.video2audio.Video2AudioActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.VideoResolutionActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocorp.VideoCorpActivity;

public class MainActivity extends BaseThreadHandlerActivity implements View.OnClickListener {


    /**
     * Created in onCreate from the shared ad manager and used there once, to request the banner.
     */
    public TTAdNative bannerAdNative;
    public View cardConvert;
    public View cardCut;
    public View cardSelect;
    public View cardOption;
    public View cardFiles;
    /**
     * The layout must contain this view, since onResume sets its visibility on every resume
     * without a null check.
     */
    public View giftButton;


    /**
     * Sets up a loaded express ad. The interaction listener replaces whatever adContainer holds
     * with the rendered view, so adContainer must already be bound, as onCreate does, before a
     * render success arrives. Download callbacks are added only for ads whose interaction type is
     * download.
     */
    public final void bindExpressAd(TTNativeExpressAd ad, final Context context) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                MediaFiles.showToast(context, "广告被点击");
            }

            //展示广告的时候回调
            @Override
            public void onAdShow(View view, int type) {
                MediaFiles.showToast(context, "广告展示");
            }

            //广告渲染失败时回调
            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - renderStartTime));
                MediaFiles.showToast(context, msg + " code:" + code);
            }

            //广告渲染成功时回调
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - renderStartTime));
                MediaFiles.showToast(context, "渲染成功");
                // Clearing first keeps the container to a single ad view even if render success is
                // reported more than once.
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        });
        ad.setDislikeCallback(this, new AdUiHelper(this));
        //下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {
                MediaFiles.showToast(MainActivity.this, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // bannerDownloadStarted is an activity field, so this toast shows once per activity
                // instance, not once per ad or per progress callback.
                if (!bannerDownloadStarted) {
                    bannerDownloadStarted = true;
                    MediaFiles.showToast(MainActivity.this, "下载中，点击暂停");
                }

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                MediaFiles.showToast(MainActivity.this, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                MediaFiles.showToast(MainActivity.this, "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                MediaFiles.showToast(MainActivity.this, "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                MediaFiles.showToast(MainActivity.this, "安装完成，点击图片打开");
            }


        });
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // Only code 1 reloads the compress task cache; onCreate calls dispatchEvent(1), and every
        // other code is left to the base class alone.
        if(msg.what==1)
        {
            CompressTaskStore.Holder.INSTANCE.instance.loadCache();
        }
    }

    @Override
    public void onBackPressed() {
        // The exit view is inflated fresh on each back press, so every press builds a new dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.an, null);
        // When exitAd is null the dialog still shows, using the plain layout.
        if (exitAd != null) {
            showNativeAd(exitAd, view, R.id.e0, R.layout.ak);

        }
        // finish() is reached in this method only through the view with id ax.
        view.findViewById(R.id.ax).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewDialog.Params params = new ViewDialog.Params(this);
        params.contentView = view;
        params.paddingLeft = 0;
        params.paddingTop = 0;
        params.paddingRight = 0;
        params.paddingBottom = 0;
        // The dialog is shown only if the constructed params and the dialog they carry are both
        // non-null; otherwise the back press does nothing visible.
        ViewDialog.Params shownParams = new ViewDialog(params).params;
        if (shownParams != null) {
            Dialog dialog = shownParams.dialog;
            if (dialog != null) {
                dialog.show();
            }
        }
    }


    /**
     * When non-null, passed to showNativeAd on every back press.
     */
    public NativeAd exitAd;

    @Override
    public void onClick(final View view) {
        // The view with id dk opens GiftActivity with no permission check; every other id first
        // requests WRITE_EXTERNAL_STORAGE and acts only on a true result. The view is final so the
        // observer can still read its id when the result arrives.
        if (view.getId() == R.id.dk) {
            startActivity(new Intent(this, GiftActivity.class));
            return;
        }
        Checks checks = new Checks(this);
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Observable.just(Checks.TRIGGER).compose(new PermissionTransformer(checks, perms)).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // A false result shows a long toast instead of navigating, and an id outside the
                // handled cases does nothing.
                if ((Boolean) o) {
                    switch (view.getId()) {
                        case R.id.dh:
                            // Launched with startActivity rather than for a result, so
                            // onActivityResult has no case for this screen.
                            final Intent intent = new Intent(MainActivity.this, AudioSelectActivity.class);
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, "audio/*");
                            startActivity(intent);
                            return;
                        case R.id.dj:
                            Intent managerIntent = new Intent(MainActivity.this, FileManagerActivity.class);
                            startActivity(managerIntent);
                            return;
                        // The three picker cases differ only in type and in the number passed to
                        // open: id dn uses type 10 with 3, dp uses type 9 with 23, and dq uses
                        // type 1 with 1. Those numbers match the request codes onActivityResult
                        // routes to the resolution, video-to-audio and crop screens.
                        case R.id.dn: {
                            AlertDialogBuilder builder = new DialogBuilder(MainActivity.this).style(DialogStyles.defaultStyle());
                            builder.config.layoutId = R.layout.b1;
                            // Cancel and outside-touch cancel are both turned off, and the dialog
                            // is full screen.
                            builder.config.cancelable = false;
                            builder.type(10);
                            builder.config.canceledOnTouchOutside = false;
                            builder.config.animation = new DialogAnimation();
                            builder.config.fullscreen = true;
                            builder.open(3);
                            return;
                        }
                        case R.id.dp: {
                            AlertDialogBuilder builder = new DialogBuilder(MainActivity.this).style(DialogStyles.defaultStyle());
                            builder.config.layoutId = R.layout.b1;
                            builder.config.cancelable = false;
                            builder.type(9);
                            builder.config.canceledOnTouchOutside = false;
                            builder.config.animation = new DialogAnimation();
                            builder.config.fullscreen = true;
                            builder.open(23);
                            return;
                        }
                        case R.id.dq: {
                            AlertDialogBuilder builder = new DialogBuilder(MainActivity.this).style(DialogStyles.defaultStyle());
                            builder.config.layoutId = R.layout.b1;
                            builder.config.cancelable = false;
                            builder.type(1);
                            builder.config.canceledOnTouchOutside = false;
                            builder.config.animation = new DialogAnimation();
                            builder.config.fullscreen = true;
                            builder.open(1);
                            return;
                        }
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(MainActivity.this, R.string.bs, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Released in onDestroy when non-null.
     */
    public TTNativeExpressAd bannerAd;

    public long renderStartTime = 0L;
    /**
     * Bound in onCreate, and refilled by bindExpressAd on each render success.
     */
    public FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a6);
        // getSupportActionBar() is dereferenced directly, so the activity's theme must provide an
        // action bar or this line throws.
        getSupportActionBar().hide();
        cardConvert = findViewById(R.id.dp);
        cardCut = findViewById(R.id.dq);
        cardSelect = findViewById(R.id.dh);
        cardOption = findViewById(R.id.dn);
        cardFiles = findViewById(R.id.dj);
        giftButton = findViewById(R.id.dk);
        // All six views share this activity as listener, and onClick tells them apart by id.
        cardConvert.setOnClickListener(this);
        cardCut.setOnClickListener(this);
        cardSelect.setOnClickListener(this);
        cardOption.setOnClickListener(this);
        cardFiles.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        dispatchEvent(1);
        bannerAdNative = MediaFiles.getAdManager().createAdNative(this);
        MediaFiles.getAdManager().requestPermissionIfNecessary(this);
        adContainer = findViewById(R.id.c1);
        String adsCode2 = AdConfig.GIFT_AD_ID;
        // Cleared before the request so no earlier view stays in place while the new banner loads.
        adContainer.removeAllViews();
        // Asks for one ad under the gift ad id, at an accepted express size of 300 by 250 with
        // deep links allowed; the result goes to BannerAdListener.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adsCode2)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 250)
                .build();
        bannerAdNative.loadBannerExpressAd(slot, new BannerAdListener(MainActivity.this));
        // Until the rating is done, count launches and ask on every 8th one
        boolean needShowStar = false;
        if (!RatingDialogUtil.isStarFinished(this)) {
            // The stored value is cast to int, so the key must hold an integer. Example: a stored
            // 7 becomes 8, and 8 % 8 == 0 shows the dialog; 9 through 15 do not, and 16 does
            // again. Once isStarFinished returns true, the count stops updating.
            int count = (int) MediaFiles.get(this, "main_create_count", 0) + 1;
            MediaFiles.put(this, "main_create_count", count);
            needShowStar = count % 8 == 0;
        }
        if (needShowStar) {
            RatingDialogUtil.showRatingDialog(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean bannerDownloadStarted = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only when non-null, after the base teardown.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both this menu item and settingClick open SettingsActivity; the base handler still runs
        // afterwards and supplies the return value.
        if (item.getItemId() == R.id.dy) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a change to BaseApplication.showAd takes effect when the
        // user comes back to this screen.
        if (BaseApplication.showAd) {
            giftButton.setVisibility(View.VISIBLE);
        } else {
            giftButton.setVisibility(View.GONE);
        }

    }

    /**
     * Hands the picker's choice, with its extras, to the tool screen its request code stands for.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are dropped before any routing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Intent intent;
        // Example: the dp card opens the picker with 23, so an OK result with data lands here and
        // starts Video2AudioActivity carrying the extras from data. Unknown codes return without
        // starting anything.
        switch (requestCode) {
            case 3:
                intent = new Intent(this, VideoResolutionActivity.class);
                break;
            case 23:
                intent = new Intent(this, Video2AudioActivity.class);
                break;
            case 1:
                intent = new Intent(this, VideoCorpActivity.class);
                break;
            default:
                return;
        }
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Public and taking a View so a layout's onClick attribute can bind to it.
     */
    public void settingClick(View view) {
        startActivity(new Intent(this, SettingsActivity.class));
    }


}
