/*
 * Pairs the manager activity with the ResultEditDialog it opened and serves as that dialog's
 * result listener, holding both as final references.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.base;

import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.ResultEditDialog;

public class TranslatingDialogOwner implements ResultEditDialog.ResultListener {
    public final TranslatingManagerActivity activity;
    public final ResultEditDialog dialog;

    public TranslatingDialogOwner(TranslatingManagerActivity activity, ResultEditDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
