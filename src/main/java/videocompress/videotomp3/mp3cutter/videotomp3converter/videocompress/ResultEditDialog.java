/*
 * Handles clicks in a dialog about one output file. Opening and sharing hand the file's URI to
 * other apps through intents, while the rename and remove actions run on a background thread.
 * Those background actions show a non-cancelable LoadingDialog and post back through openButton to
 * dismiss it, and that dismissal closes this dialog too. Results reach the owner activity as
 * posted ShowResultRunnable or DismissRunnable tasks. onCreate must have run before any click,
 * because onClick uses the views it binds.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress;

import common.util.KeyUtil;
import common.media.MediaFiles;

import app.adapter.DismissRunnable;
import app.adapter.ShowResultRunnable;
import app.media.compress.task.CompressTaskStore;

import app.media.editor.common.task.LoadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import videocompress.videotomp3.mp3cutter.videotomp3converter.base.TranslatingDialogOwner;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

/**
 * Dialog of actions on one finished output file. Set filePath and listener before it is shown; the
 * listener must be a TranslatingDialogOwner, because every callback casts it to
 * that type.
 */
public class ResultEditDialog extends Dialog implements View.OnClickListener {

    /**
     * View.post runs on the UI thread, so openButton is how the worker threads get back to the
     * dialog's views.
     */
    public View openButton;
    public View shareButton;
    public View renameButton;
    public View saveButton;
    public View compressButton;
    public View renamePanel;
    public EditText nameInput;

    /**
     * Every click builds a File and a Uri from this path, so it must be non-null before any click.
     */
    public String filePath;
    /**
     * A new one is made on each rename or remove click, and its dismiss listener closes this
     * dialog as well.
     */
    public LoadingDialog waitDialog;
    public ResultListener listener;


    public ResultEditDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        final String path = this.filePath;
        final File file = new File(path);
        Uri uriForFile = Uri.fromFile(file);

        switch (view.getId()) {
            // For the view bound to renameButton, this only reveals the edit panel filled with the
            // current name. The rename itself happens on the compressButton view.
            case R.id.h_: {
                renamePanel.setVisibility(View.VISIBLE);
                nameInput.setText(file.getName());
                break;
            }
            // The compressButton view applies the name typed in nameInput, off the UI thread.
            case R.id.ha: {
                waitDialog = new LoadingDialog(getContext());
                waitDialog.setCancelable(false);
                waitDialog.setCanceledOnTouchOutside(false);
                waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {
                        ResultEditDialog.this.dismiss();
                    }
                });
                waitDialog.show();
                new Thread(new Runnable() {
                    public void run() {
                        // A missing file still closes the wait dialog and reports a null entity to
                        // the owner.
                        if (!file.exists()) {
                            ResultEditDialog.this.openButton.post(new Runnable() {
                                public void run() {
                                    ResultEditDialog.this.waitDialog.dismiss();
                                    ResultListener resultListener = ResultEditDialog.this.listener;
                                    if (resultListener != null) {
                                        TranslatingDialogOwner owner = (TranslatingDialogOwner) resultListener;
                                        owner.activity.post(new ShowResultRunnable(owner, null));
                                    }
                                }
                            });
                            return;
                        }
                        String filename = ResultEditDialog.this.nameInput.getText().toString();
                        // An empty name skips the rename, and the post at the end still closes the
                        // wait dialog.
                        if (!TextUtils.isEmpty(filename)) {
                            // keep the output prefix of the original file in the new name
                            String prefix = "";
                            // The first match in this order wins. For example, path
                            // /d/vcompress_a.mp4 with input b.mp4 gives vcompress_b.mp4. A path
                            // with none of the markers leaves the prefix empty, which every name
                            // contains, so the input is kept as typed.
                            if (!TextUtils.isEmpty(path)) {
                                if (path.contains("acompress_")) {
                                    prefix = "acompress_";
                                } else if (path.contains("video2audio_")) {
                                    prefix = "video2audio_";
                                } else if (path.contains("vcompress_")) {
                                    prefix = "vcompress_";
                                } else if (path.contains("vcorp_")) {
                                    prefix = "vcorp_";
                                }
                            }
                            if (!filename.contains(prefix)) {
                                filename = KeyUtil.concat(prefix, filename);
                            }
                            // The renamed file stays in the old file's directory.
                            File renameFile = new File(file.getParent(), filename);
                            // A rename the file system refuses changes nothing else.
                            if (file.renameTo(renameFile)) {
                                CompressTaskStore sharedInstance = CompressTaskStore.Holder.INSTANCE.instance;
                                // Moves the store's entry from the old path to the new absolute
                                // path, and the returned entity is what the owner is shown.
                                CompressEntity entity = sharedInstance.renameEntity(path, renameFile.getAbsolutePath());

                                ResultListener resultListener = ResultEditDialog.this.listener;
                                if (resultListener != null) {
                                    TranslatingDialogOwner owner = (TranslatingDialogOwner) resultListener;
                                    owner.activity.post(new ShowResultRunnable(owner, entity));
                                }
                            }
                        }
                        // Reached after a successful, refused or skipped rename, so the wait
                        // dialog and this dialog always close.
                        ResultEditDialog.this.openButton.post(new Runnable() {
                            public void run() {
                                ResultEditDialog.this.waitDialog.dismiss();
                            }
                        });
                    }
                }).start();
                break;
            }
            case R.id.h9: {
                dismiss();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(uriForFile, this.filePath.endsWith(".mp4") ? "video/mp4" : "audio/*");
                getContext().startActivity(intent);
                break;
            }
            case R.id.hd: {
                dismiss();
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType(this.filePath.endsWith(".mp4") ? "video/*" : "audio/*");
                intent.putExtra("android.intent.extra.STREAM", uriForFile);
                getContext().startActivity(Intent.createChooser(intent, "分享"));
                break;
            }
            // The saveButton view removes the path's entry from CompressTaskStore and media-scans
            // the file in the background, then asks the owner to dismiss through DismissRunnable.
            case R.id.h5: {
                waitDialog = new LoadingDialog(getContext());
                waitDialog.setCancelable(false);
                waitDialog.setCanceledOnTouchOutside(false);
                waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {
                        ResultEditDialog.this.dismiss();
                    }
                });
                waitDialog.show();
                new Thread(new Runnable() {
                    public void run() {
                        CompressTaskStore.Holder.INSTANCE.instance.removeByPath(ResultEditDialog.this.filePath);
                        MediaFiles.scanFile(ResultEditDialog.this.getContext(), new File(ResultEditDialog.this.filePath));

                        ResultEditDialog.this.openButton.post(new Runnable() {
                            public void run() {
                                ResultEditDialog.this.waitDialog.dismiss();
                                ResultListener resultListener = ResultEditDialog.this.listener;
                                if (resultListener != null) {
                                    TranslatingDialogOwner owner = (TranslatingDialogOwner) resultListener;
                                    owner.activity.post(new DismissRunnable(owner));
                                }
                            }
                        });
                    }
                }).start();
                break;
            }
        }
    }

    /**
     * Binds the views and makes this dialog the click listener of five of them. renamePanel and
     * nameInput only get references, and the panel is revealed by the rename case.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.as);

        openButton = findViewById(R.id.h9);
        openButton.setOnClickListener(this);

        shareButton = findViewById(R.id.hd);
        shareButton.setOnClickListener(this);

        renameButton = findViewById(R.id.h_);
        renameButton.setOnClickListener(this);
        renamePanel = findViewById(R.id.dm);

        saveButton = findViewById(R.id.h5);
        saveButton.setOnClickListener(this);

        nameInput = (EditText) findViewById(R.id.bx);

        compressButton = findViewById(R.id.ha);
        compressButton.setOnClickListener(this);
    }

    /**
     * Declares no methods, so the dialog only null-checks and casts the listener.
     */
    public interface ResultListener {

    }
}
