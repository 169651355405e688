/*
 * Shows the outputs held by the compress task store in four tabs, one for each output path marker
 * (vcompress_, vcorp_, video2audio_, acompress_), and lets the user select, share or delete them.
 * onCreate builds one FileManagerFragment per tab from buildEntryList, which reads the singleton
 * CompressTaskStore, and binds a ViewPager to a MagicIndicator tab strip. While the activity is
 * resumed it is the store's listener, and store events are posted back as refreshes that touch
 * only the tab currently shown. Every toolbar action goes to currentFragment, which
 * setCurrentFragment keeps in step with the pager, and that fragment's select mode decides whether
 * the select button or the selection bar is visible.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.filemanager;

import common.media.MediaFiles;

import app.ads.ui.AdConfig;
import app.media.video.core.compress.CompressListener;
import app.media.editor.common.task.LoadingDialog;
import app.media.compress.task.CompressTaskStore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseThreadHandlerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

/**
 * Extends BaseThreadHandlerActivity for post, postToAdHandler and the ad members used below
 * (loadInteractionAd, expressAd, renderExpressAd), and implements the click listener shared by the
 * four toolbar image buttons.
 */
public class FileManagerActivity extends BaseThreadHandlerActivity implements View.OnClickListener {

    public ViewPager viewPager;
    public MagicIndicator magicIndicator;

    /**
     * The four tab fragments are created once in onCreate, and other code compares against them by
     * identity; for example, the share MIME type compares currentFragment with video2audioFragment
     * and acompressFragment. currentFragment is whichever of the four the pager shows.
     */
    public FileManagerFragment compressFragment;
    public FileManagerFragment corpFragment;
    public FileManagerFragment video2audioFragment;
    public FileManagerFragment acompressFragment;
    public FileManagerFragment currentFragment;

    /**
     * Holds the share and delete buttons; every visibility change in this class sets this bar and
     * selectButton to opposite states.
     */
    public View selectionBar;
    public ImageView selectButton;
    public ImageView shareButton;
    public ImageView deleteButton;
    public ImageView backButton;

    /**
     * Parallel lists that onCreate fills in tab order, so index i in titles, fragments and the
     * pager all refer to the same tab.
     */
    public List<String> titles = new ArrayList<>();
    public List<FileManagerFragment> fragments = new ArrayList<>();
    /**
     * Created lazily by showProgressDialog and reused; the share branch dismisses it directly, and
     * a delete dismisses it through dismissProgressDialog.
     */
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4);
        loadInteractionAd(AdConfig.FULL_VIDEO_AD_ID);
        viewPager = (ViewPager) findViewById(R.id.i5);
        magicIndicator = (MagicIndicator) findViewById(R.id.ds);
        // The button and bar views are looked up before the tab loop because setCurrentFragment,
        // called inside it, sets their visibility.
        selectButton = (ImageView) findViewById(R.id.d3);
        selectButton.setOnClickListener(this);
        selectionBar = findViewById(R.id.dl);
        shareButton = (ImageView) findViewById(R.id.d4);
        shareButton.setOnClickListener(this);
        deleteButton = (ImageView) findViewById(R.id.cy);
        deleteButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.cv);
        backButton.setOnClickListener(this);
        // The support action bar is hidden; backButton and onBackPressed handle leaving the
        // screen.
        getSupportActionBar().hide();
        // Branches on i so that each fragment is appended at its tab index 0 to 3, which
        // onPageSelected and the store listener rely on; only tab 0 is made current here because a
        // ViewPager starts on page 0.
        for (int i = 0; i < 4; i++) {
            if (i == 1) {
                corpFragment = new FileManagerFragment();
                corpFragment.initData(buildEntryList("vcorp_"));
                titles.add(getString(R.string.cp));
                fragments.add(corpFragment);
            } else if (i == 0) {
                compressFragment = new FileManagerFragment();
                compressFragment.initData(buildEntryList("vcompress_"));
                setCurrentFragment(compressFragment);
                titles.add(getString(R.string.co));
                fragments.add(compressFragment);
            } else if (i == 2) {
                video2audioFragment = new FileManagerFragment();
                video2audioFragment.initData(buildEntryList("video2audio_"));
                titles.add(getString(R.string.cs));
                fragments.add(video2audioFragment);
            } else if (i == 3) {
                acompressFragment = new FileManagerFragment();
                acompressFragment.initData(buildEntryList("acompress_"));
                titles.add(getString(R.string.af));
                fragments.add(acompressFragment);
            }
        }
        // Returns the prebuilt fragment instances rather than creating a new one per position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Tab strip adapter: one title per entry in titles, semi-transparent white when unselected
        // and opaque white when selected, with a white line indicator.
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#99ffffff"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(Color.WHITE);
                return indicator;
            }
        };
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow pager scrolling; the separate page-change listener
        // keeps currentFragment in step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Builds one tab's rows from the singleton store, keeping only entities whose outputPath
     * contains the marker type. The store's current entity comes first with no header, then
     * matches from waitingEntities under a type 3 header, pendingEntities under type 1, and
     * cachedEntities under type 2. Each map is walked backwards from its last-inserted entry, and
     * a header is added only before a section's first match. For example, waitingEntities holding
     * A (vcorp_), B (vcompress_), C (vcorp_) in insertion order yields header 3, C, A for
     * "vcorp_". Type 0 rows carry an entity; header rows carry none.
     */
    public List<FileManagerFragment.FileItem> buildEntryList(String type) {
        List<FileManagerFragment.FileItem> list = new ArrayList<>();
        CompressTaskStore compressTaskStore = CompressTaskStore.Holder.INSTANCE.instance;
        LinkedHashMap<String, CompressEntity> initCompressEntities = compressTaskStore.pendingEntities;
        LinkedHashMap<String, CompressEntity> allEntities = compressTaskStore.cachedEntities;
        LinkedHashMap<String, CompressEntity> completedEntities = compressTaskStore.waitingEntities;
        CompressEntity currentEntity = compressTaskStore.currentEntity;
        // Every contains check here and below calls a method on outputPath, so each entity reached
        // needs a non-null outputPath.
        if (currentEntity != null && currentEntity.outputPath.contains(type)) {
            FileManagerFragment.FileItem fileItem = new FileManagerFragment.FileItem();
            fileItem.type = 0;
            fileItem.entity = currentEntity;
            list.add(fileItem);
        }
        // Each section reads its rows from the map that gates it.
        if (completedEntities != null && completedEntities.size() > 0) {
            int index = 0;
            // Copies the entries into a list and starts the iterator past the end, so
            // hasPrevious/previous visits the newest-inserted entry first.
            ListIterator<Map.Entry<String, CompressEntity>> listIterator = new ArrayList<>(completedEntities.entrySet()).listIterator(completedEntities.size());
            while (listIterator.hasPrevious()) {
                Map.Entry<String, CompressEntity> entry = listIterator.previous();
                CompressEntity compressEntity = entry.getValue();
                if (!compressEntity.outputPath.contains(type)) {
                    continue;
                }
                // index counts this section's matches, so the header is added once, just before
                // the first match.
                if (index == 0) {
                    FileManagerFragment.FileItem fileItem = new FileManagerFragment.FileItem();
                    fileItem.type = 3;
                    list.add(fileItem);
                }
                index++;
                FileManagerFragment.FileItem fileItem = new FileManagerFragment.FileItem();
                fileItem.type = 0;
                fileItem.entity = compressEntity;
                list.add(fileItem);
            }
        }
        if (initCompressEntities != null && initCompressEntities.size() > 0) {
            int index = 0;
            ListIterator<Map.Entry<String, CompressEntity>> listIterator = new ArrayList<>(initCompressEntities.entrySet()).listIterator(initCompressEntities.size());
            while (listIterator.hasPrevious()) {
                Map.Entry<String, CompressEntity> entry = listIterator.previous();
                CompressEntity compressEntity = entry.getValue();
                if (!compressEntity.outputPath.contains(type)) {
                    continue;
                }
                if (index == 0) {
                    FileManagerFragment.FileItem fileItem = new FileManagerFragment.FileItem();
                    fileItem.type = 1;
                    list.add(fileItem);
                }
                index++;
                FileManagerFragment.FileItem fileItem = new FileManagerFragment.FileItem();
                fileItem.type = 0;
                fileItem.entity = compressEntity;
                list.add(fileItem);
            }
        }
        if (allEntities != null && allEntities.size() > 0) {
            int index = 0;
            ListIterator<Map.Entry<String, CompressEntity>> listIterator = new ArrayList<>(allEntities.entrySet()).listIterator(allEntities.size());
            while (listIterator.hasPrevious()) {
                Map.Entry<String, CompressEntity> entry = listIterator.previous();
                CompressEntity compressEntity = entry.getValue();
                // mediaId is looked up for every cached entity, including those the next line
                // filters out, so any tab rebuild queries MediaFiles once per cached entity.
                compressEntity.mediaId = MediaFiles.queryMediaId(compressEntity.outputPath);
                if (!compressEntity.outputPath.contains(type)) {
                    continue;
                }
                if (index == 0) {
                    FileManagerFragment.FileItem fileItem = new FileManagerFragment.FileItem();
                    fileItem.type = 2;
                    list.add(fileItem);
                }
                index++;
                FileManagerFragment.FileItem fileItem = new FileManagerFragment.FileItem();
                fileItem.type = 0;
                fileItem.entity = compressEntity;
                list.add(fileItem);
            }
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves select mode and restores the select button; only a press
        // outside select mode reaches handleBackAction.
        if (currentFragment != null && currentFragment.isSelectMode()) {
            currentFragment.setSelectMode(false);
            selectButton.setVisibility(View.VISIBLE);
            selectionBar.setVisibility(View.GONE);
        } else {
            handleBackAction();
        }
    }

    /**
     * Shows the express ad if the base class holds one, otherwise finishes; onAdClosed also
     * finishes the activity.
     */
    public void handleBackAction() {
        if (expressAd != null) {
            renderExpressAd();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cv:
                handleBackAction();
                break;

            // Select button: the first press enters select mode and checks every row; later
            // presses switch between all and none, based on isAllSelected.
            case R.id.d3:
                if (currentFragment == null) {
                    break;
                }
                if (currentFragment.isSelectMode()) {
                    if (currentFragment.isAllSelected()) {
                        currentFragment.deselectAll();
                    } else {
                        currentFragment.selectAll();
                    }
                } else {
                    currentFragment.setSelectMode(true);
                    selectButton.setVisibility(View.GONE);
                    selectionBar.setVisibility(View.VISIBLE);
                    currentFragment.selectAll();
                }
                break;

            // Share: in select mode, collects file URIs of checked rows whose entity progress is
            // at least 100, which skips header rows and unfinished tasks, then leaves select mode.
            // Outside select mode it only swaps the select button for the selection bar and does
            // not turn on select mode.
            case R.id.d4:
                if (currentFragment == null) {
                    break;
                }
                if (currentFragment.isSelectMode()) {
                    List<FileManagerFragment.FileItem> list = currentFragment.getItems();
                    if (list != null && list.size() > 0) {
                        showProgressDialog();
                        ArrayList<Uri> uriList = new ArrayList<>();
                        CompressEntity compressEntity;
                        for (FileManagerFragment.FileItem fileItem : list) {
                            if (fileItem.checked) {
                                compressEntity = fileItem.entity;
                                if (compressEntity != null && compressEntity.progress >= 100) {
                                    File file = new File(compressEntity.outputPath);
                                    uriList.add(Uri.fromFile(file));
                                }
                            }
                        }
                        if (uriList.size() > 0) {
                            String mType = "video/*";
                            if (currentFragment == video2audioFragment || currentFragment == acompressFragment) {
                                mType = "audio/*";
                            }
                            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            intent.setType(mType);
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                            startActivity(Intent.createChooser(intent, "分享"));
                        }
                    }
                    // Select mode ends and the dialog is dismissed right after the chooser starts,
                    // whether or not any URI was collected.
                    currentFragment.setSelectMode(false);
                    selectButton.setVisibility(View.VISIBLE);
                    selectionBar.setVisibility(View.GONE);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    selectButton.setVisibility(View.GONE);
                    selectionBar.setVisibility(View.VISIBLE);
                }
                break;

            // Delete: in select mode, snapshots the rows and hands the work to postToAdHandler,
            // then hides the bar and leaves select mode at once, before the posted task runs.
            // Outside select mode it turns on select mode without checking any rows, unlike the
            // select button.
            case R.id.cy:
                if (currentFragment == null) {
                    break;
                }
                if (currentFragment.isSelectMode()) {
                    List<FileManagerFragment.FileItem> list = currentFragment.getItems();
                    if (list != null && list.size() > 0) {
                        showProgressDialog();
                        // Copies the row list so the posted task iterates a list of its own; the
                        // FileItem objects themselves are shared.
                        final List<FileManagerFragment.FileItem> selected = new ArrayList<>(list);
                        postToAdHandler(new Runnable() {
                            @Override
                            public void run() {
                                List<CompressEntity> failedList = null;
                                List<CompressEntity> completedList = null;
                                for (FileManagerFragment.FileItem fileItem : selected) {
                                    // Header rows have no entity and are skipped, as are unchecked
                                    // rows.
                                    if (fileItem.entity == null || !fileItem.checked) {
                                        continue;
                                    }
                                    File file = new File(fileItem.entity.outputPath);
                                    // A checked entity at progress 100 or more has its file
                                    // deleted and goes to removeCachedEntities; one at -1 goes to
                                    // removePendingEntities with no file touched; any other
                                    // progress is left alone. Checked rows at 100, -1 and 40 give
                                    // one deleted file, one pending removal, and nothing for the
                                    // 40.
                                    if (fileItem.entity.progress >= 100) {
                                        if (completedList == null) {
                                            completedList = new ArrayList<>();
                                        }
                                        completedList.add(fileItem.entity);
                                        MediaFiles.deleteFile(FileManagerActivity.this, file);
                                    } else if (fileItem.entity.progress == -1) {
                                        if (failedList == null) {
                                            failedList = new ArrayList<>();
                                        }
                                        failedList.add(fileItem.entity);
                                    }
                                }
                                // Either list is still null if no checked row of that kind was
                                // found.
                                CompressTaskStore.Holder.INSTANCE.instance.removePendingEntities(failedList);
                                CompressTaskStore.Holder.INSTANCE.instance.removeCachedEntities(completedList);
                                // The dialog closes from the posted task, after the store updates.
                                dismissProgressDialog(FileManagerActivity.this);
                            }
                        });
                    }
                    selectButton.setVisibility(View.VISIBLE);
                    selectionBar.setVisibility(View.GONE);
                    currentFragment.setSelectMode(false);
                } else {
                    currentFragment.setSelectMode(true);
                    selectButton.setVisibility(View.GONE);
                    selectionBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * One dialog is created on first use and reused; because it is not cancelable, only the share
     * branch or dismissProgressDialog closes it.
     */
    public final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The store holds a single listener field; clearing it on pause and setting it on resume
        // means store events reach this activity only between onResume and onPause.
        CompressTaskStore.Holder.INSTANCE.instance.listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        CompressTaskStore.Holder.INSTANCE.instance.listener = compressListener;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes through onBackPressed, so it also leaves select mode first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAdClosed() {
        finish();
    }

    /**
     * Called for tab 0 at creation and on every page change. It shows the selection bar if the new
     * tab's fragment is already in select mode and otherwise the select button, so each tab keeps
     * its own select mode across swipes.
     */
    public final void setCurrentFragment(FileManagerFragment fragment) {
        this.currentFragment = fragment;
        if (this.currentFragment != null) {
            if (this.currentFragment.isSelectMode()) {
                this.selectButton.setVisibility(View.GONE);
                this.selectionBar.setVisibility(View.VISIBLE);
            } else {
                this.selectButton.setVisibility(View.VISIBLE);
                this.selectionBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Store callbacks: added, done and removed always post a full list rebuild, while updated can
     * refresh one row in place.
     */
    public CompressListener compressListener = new CompressListener() {
        @Override
        public void onAdded(CompressEntity entity) {
            postEntityRefresh(entity);
        }

        @Override
        public void onUpdated(final CompressEntity entity) {
            // Posts back to the activity, then refreshes only when the path marker matches the tab
            // being shown. For example, an update for a vcompress_ path while tab 2 is shown
            // matches no branch and changes nothing.
            post(new Runnable() {
                @Override
                public void run() {
                    if (entity == null || TextUtils.isEmpty(entity.outputPath)) {
                        return;
                    }
                    String name = entity.outputPath;
                    if (name.contains("vcompress_") && viewPager.getCurrentItem() == 0) {
                        refreshFragmentEntry(compressFragment, entity); //刷新视频压缩fragment
                    } else if (name.contains("vcorp_") && viewPager.getCurrentItem() == 1) {
                        refreshFragmentEntry(corpFragment, entity); //刷新视频裁剪fragment
                    } else if (name.contains("video2audio_") && viewPager.getCurrentItem() == 2) {
                        refreshFragmentEntry(video2audioFragment, entity); //刷新视频转音频fragment
                    } else if (name.contains("acompress_") && viewPager.getCurrentItem() == 3) {
                        refreshFragmentEntry(acompressFragment, entity); //刷新音频压缩fragment
                    }
                }
            });
        }

        @Override
        public void onDone(CompressEntity entity) {
            postEntityRefresh(entity);
        }

        @Override
        public void onRemoved(CompressEntity entity) {
            postEntityRefresh(entity);
        }
    };

    /**
     * If the entity is the fragment's head row, only its progress is updated in place; otherwise a
     * posted RefreshEntityTask rebuilds the tab's whole list.
     */
    public final void refreshFragmentEntry(FileManagerFragment fragment, CompressEntity entity) {
        if (fragment.isHeadEntity(entity)) {
            fragment.updateProgress(entity);
        } else {
            post(new RefreshEntityTask(this, entity));
        }
    }

    public final void postEntityRefresh(CompressEntity entity) {
        post(new RefreshEntityTask(this, entity));
    }

    /**
     * Static so the posted delete task can call it with the outer activity; does nothing if no
     * dialog was ever created.
     */
    public static void dismissProgressDialog(FileManagerActivity activity) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    setCurrentFragment(compressFragment);
                    break;
                case 1:
                    setCurrentFragment(corpFragment);
                    break;
                case 2:
                    setCurrentFragment(video2audioFragment);
                    break;
                case 3:
                    setCurrentFragment(acompressFragment);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Posted task that rebuilds one tab from the store for a changed entity. It picks the tab by
     * the path marker, acts only if that tab is shown, and then passes a fresh buildEntryList to
     * that fragment's initData.
     */
    public static class RefreshEntityTask implements Runnable {
        public final FileManagerActivity activity;
        public final CompressEntity entity;

        public RefreshEntityTask(FileManagerActivity activity, CompressEntity entity) {
            this.activity = activity;
            this.entity = entity;
        }

        @Override
        public void run() {
            // An entity without an output path cannot be matched to a tab, so it is ignored.
            if (this.entity == null || TextUtils.isEmpty(this.entity.outputPath)) {
                return;
            }
            String name = this.entity.outputPath;
            Log.i("FileManagerActivity", "notifyRefresh " + name);
            if (name.contains("vcompress_") && activity.viewPager.getCurrentItem() == 0) {
                activity.compressFragment.initData(activity.buildEntryList("vcompress_")); //刷新视频压缩fragment
            } else if (name.contains("vcorp_") && activity.viewPager.getCurrentItem() == 1) {
                activity.corpFragment.initData(activity.buildEntryList("vcorp_")); //刷新视频裁剪fragment
            } else if (name.contains("video2audio_") && activity.viewPager.getCurrentItem() == 2) {
                activity.video2audioFragment.initData(activity.buildEntryList("video2audio_")); //刷新视频转音频fragment
            } else if (name.contains("acompress_") && activity.viewPager.getCurrentItem() == 3) {
                activity.acompressFragment.initData(activity.buildEntryList("acompress_")); //刷新音频压缩fragment
            }
        }
    }
}
