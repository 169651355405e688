/*
 * Runnable that dismisses the owner's dialog and then exits the owner's activity, in that order.
 */
package app.adapter;

import videocompress.videotomp3.mp3cutter.videotomp3converter.base.TranslatingDialogOwner;

public class DismissRunnable
        implements Runnable
{

    public final TranslatingDialogOwner owner;

    public DismissRunnable(TranslatingDialogOwner owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.dialog.dismiss();
        owner.activity.exitActivity();
    }

}
