/*
 * Rebuilds the manager activity's list after an entity changes, reloading the fragment's entries
 * only when the entity has a non-empty output path containing the activity's prefix. For any other
 * entity it does nothing.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress;

import android.text.TextUtils;

import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

public class ReloadEntityTask implements Runnable {

    public final CompressEntity entity;
    public final VCompressManagerActivity activity;

    public ReloadEntityTask(VCompressManagerActivity activity, CompressEntity compressEntity) {
        this.activity = activity;
        this.entity = compressEntity;
    }


    @Override
    public void run() {
        if (entity != null && !TextUtils.isEmpty(entity.outputPath) && entity.outputPath.contains(activity.prefix)) {
            activity.fragment.initData(activity.loadEntries(activity.prefix));
        }
    }
}
