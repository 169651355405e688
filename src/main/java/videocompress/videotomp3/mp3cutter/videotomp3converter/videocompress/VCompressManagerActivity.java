/*
 * Lists the compress tasks whose output path contains a given prefix, with the running entity and
 * then pending, waiting and finished sections in one FileManagerFragment list. loadEntries builds
 * that list from CompressTaskStore. It runs in onCreate and on every onResume, and through
 * ReloadEntityTask when the store reports an added, done or removed entity. Progress updates for
 * the fragment's head entity are applied in place instead of reloading. The store listener is set
 * only between onResume and onPause, and back navigation renders the express ad first when one
 * exists.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress;

import common.media.MediaFiles;

import app.ads.ui.AdConfig;
import app.media.editor.common.ads.Checks;
import app.media.compress.task.CompressTaskStore;

import app.ads.util.DateFormatter;
import app.media.video.core.compress.CompressListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseThreadHandlerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.filemanager.FileManagerFragment;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

public class VCompressManagerActivity extends BaseThreadHandlerActivity {
    /**
     * Every listed entity's outputPath must contain this substring. It comes from the Prefix
     * extra, so the activity is started through createIntent.
     */
    public String prefix;
    /**
     * Set the first time the finished section has more than two entries and never cleared here, so
     * the daily prompt counter moves at most once per instance.
     */
    public boolean adViewDisplay;
    public FileManagerFragment fragment;

    @Override
    public void onAdClosed() {
        finish();
    }

    /**
     * When an express ad exists, it is rendered instead of leaving. onAdClosed is what finishes
     * the activity on that path.
     */
    public void handleBackPress() {
        if (this.expressAd != null) {
            renderExpressAd();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a7);
        // The equals call below needs this to be non-null.
        prefix = getIntent().getStringExtra("Prefix");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);

        if (this.prefix.equals("video2audio_")) {
            actionBar.setTitle(R.string.ck);
        } else {
            actionBar.setTitle(R.string.ck);
        }

        this.fragment = new FileManagerFragment();
        this.fragment.initData(this.loadEntries(this.prefix));
        getSupportFragmentManager().beginTransaction().replace(R.id.c9, fragment).commit();
        loadInteractionAd(AdConfig.FULL_VIDEO_AD_ID);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        if (menuitem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(menuitem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, store callbacks have nowhere to go.
        CompressTaskStore.Holder.INSTANCE.instance.listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers on every resume and reloads the list, since changes made while paused sent
        // no callbacks here.
        CompressTaskStore.Holder.INSTANCE.instance.listener = compressListener;
        this.fragment.initData(this.loadEntries(this.prefix));
    }

    /**
     * Stores prefix under the Prefix key that onCreate reads.
     */
    public static Intent createIntent(Context context, String prefix) {
        Intent intent = new Intent(context, VCompressManagerActivity.class);
        intent.putExtra("Prefix", prefix);
        return intent;
    }

    /**
     * Added, done and removed events each post a full reload. Updates take a cheaper path that
     * touches the fragment only when the entity matches the prefix.
     */
    public CompressListener compressListener = new CompressListener() {

        @Override
        public void onAdded(CompressEntity entity) {
            VCompressManagerActivity.this.enqueueEntity(entity);
        }

        @Override
        public void onDone(CompressEntity entity) {
            VCompressManagerActivity.this.enqueueEntity(entity);
        }

        @Override
        public void onRemoved(CompressEntity entity) {
            VCompressManagerActivity.this.enqueueEntity(entity);
        }

        @Override
        public void onUpdated(final CompressEntity entity) {
            VCompressManagerActivity.this.post(new Runnable() {
                public void run() {
                    CompressEntity compressEntity = entity;
                    if (compressEntity != null && !TextUtils.isEmpty(compressEntity.outputPath) && entity.outputPath.contains(VCompressManagerActivity.this.prefix)) {
                        VCompressManagerActivity.this.updateFragment(VCompressManagerActivity.this.fragment, entity);
                    }
                }
            });
        }
    };

    /**
     * Only the fragment's head entity is updated in place. Any other entity posts a
     * ReloadEntityTask, which rechecks the prefix and rebuilds the whole list.
     */
    public final void updateFragment(FileManagerFragment fitem, CompressEntity compressEntity) {
        if (fitem.isHeadEntity(compressEntity)) {
            fitem.updateProgress(compressEntity);
        } else {
            post(new ReloadEntityTask(this, compressEntity));
        }
    }

    public final void enqueueEntity(CompressEntity compressEntity) {
        post(new ReloadEntityTask(this, compressEntity));
    }

    /**
     * Example with prefix vcompress_: running A, pending B, waiting C and D, and finished E then F
     * in insertion order give A, header 3, B, header 1, C, D, header 2, F, E. Each header appears
     * once, just before its section's first match, and is omitted when nothing matches. Entity
     * rows are type 0.
     */
    public List<FileManagerFragment.FileItem> loadEntries(String prefix) {
        List<FileManagerFragment.FileItem> list = new ArrayList<>();
        CompressTaskStore asdf = CompressTaskStore.Holder.INSTANCE.instance;
        LinkedHashMap<String, CompressEntity> enq = asdf.waitingEntities;
        LinkedHashMap cached = asdf.cachedEntities;
        LinkedHashMap<String, CompressEntity> curq = asdf.pendingEntities;
        CompressEntity current = asdf.currentEntity;

        int cache = 0;
        int isqueue = 0;
        Iterator<Map.Entry<String, CompressEntity>> iterator;

        // The running entity goes first, has no header and is read without a lock.
        if (current != null && current.outputPath.contains(prefix)) {
            FileManagerFragment.FileItem item = new FileManagerFragment.FileItem();
            item.type = 0;
            item.entity = current;
            list.add(item);
        }
        if (curq != null && curq.size() > 0) {
            // The walk holds the map's own monitor for its whole length.
            synchronized (curq) {
                iterator = curq.entrySet().iterator();
                int num = 0;
                while (iterator.hasNext()) {
                    CompressEntity entity = iterator.next().getValue();
                    if (entity.outputPath.contains(prefix)) {
                        if (num == 0) {
                            FileManagerFragment.FileItem item = new FileManagerFragment.FileItem();
                            item.type = 3;
                            list.add(item);
                        }
                        num = num + 1;
                        FileManagerFragment.FileItem item = new FileManagerFragment.FileItem();
                        item.type = 0;
                        item.entity = entity;
                        list.add(item);
                    }
                }
            }
        }
        if (enq != null && enq.size() > 0) {
            synchronized (enq) {
                iterator = enq.entrySet().iterator();
                while (iterator.hasNext()) {
                    CompressEntity entity = iterator.next().getValue();
                    if (entity.outputPath.contains(prefix)) {
                        if (isqueue == 0) {
                            FileManagerFragment.FileItem item = new FileManagerFragment.FileItem();
                            item.type = 1;
                            list.add(item);
                        }
                        isqueue++;
                        FileManagerFragment.FileItem item = new FileManagerFragment.FileItem();
                        item.type = 0;
                        item.entity = entity;
                        list.add(item);
                    }
                }
            }
        }
        if (cached != null && cached.size() > 0) {
            // Before the finished section is built, this runs when there are more than two
            // finished entries and the flag is unset. For non-VIP users it advances a per-day
            // counter keyed by the date plus compress_count_t.
            if (cached.size() > 2 && !this.adViewDisplay) {
                this.adViewDisplay = true;
                if (!Checks.isVip(this)) {
                    // daily counter, the prompt shows on every second count
                    String str = DateFormatter.format(System.currentTimeMillis(), "yyyy/MM/dd") + "compress_count_t";
                    Log.d("vedit", str);
                    int intValue = (Integer) MediaFiles.get(this, str, Integer.valueOf(0));
                    // Stored values 0, 1, 2 and 3 become 1, 2, 3 and 4, and only the read of 2
                    // shows the prompt.
                    if (intValue % 2 == 0 && intValue != 0) {
                        Checks.showPrompt(this);
                    }
                    MediaFiles.put(this, str, Integer.valueOf(intValue + 1));
                }
            }
            synchronized (cached) {
                // Copies the entries so they can be walked backwards from the end, which lists the
                // newest finished entity first.
                List<Map.Entry<String, CompressEntity>> entities = new ArrayList<>(cached.entrySet());
                ListIterator<Map.Entry<String, CompressEntity>> li = entities.listIterator(cached.size());
                Map.Entry<String, CompressEntity> entry;
                while (li.hasPrevious()) {
                    entry = li.previous();
                    CompressEntity entity = entry.getValue();
                    if (entity.outputPath.contains(prefix)) {
                        // The tag is recomputed from the output file on every reload.
                        entity.tag = MediaFiles.formatInfo(entity.outputPath);
                        if (cache == 0) {
                            FileManagerFragment.FileItem item = new FileManagerFragment.FileItem();
                            item.type = 2;
                            list.add(item);
                        }
                        cache++;
                        FileManagerFragment.FileItem item = new FileManagerFragment.FileItem();
                        item.type = 0;
                        item.entity = entity;
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }
}
