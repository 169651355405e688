/*
 * Runnable that stores a compression result on the owner's activity and then tells the activity
 * that its progress changed.
 */
package app.adapter;

import videocompress.videotomp3.mp3cutter.videotomp3converter.base.TranslatingDialogOwner;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

public class ShowResultRunnable
        implements Runnable
{

    public final TranslatingDialogOwner owner;
    public final CompressEntity entity;

    public ShowResultRunnable(TranslatingDialogOwner owner, CompressEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    public void run()
    {
        // Stored first so the notified value is the same object as the activity's field.
        owner.activity.compressEntity = entity;
        owner.activity.notifyProgressChanged(owner.activity.compressEntity);
    }

}
