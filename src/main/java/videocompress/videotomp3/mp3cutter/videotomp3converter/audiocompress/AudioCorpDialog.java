/*
 * Turns a chosen SoundFile range into an m4a compression job. The caller sets mediaItem, startMs
 * and endMs before the dialog is first shown. onCreate binds the views and, when mediaItem is
 * already set, fillFields pre-fills the name from the source file. Confirming builds a
 * CompressEntity for the range, enqueues it in the shared CompressTaskStore and opens
 * TranslatingManagerActivity with the same entity. Cancelling only dismisses.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.audiocompress;

import common.util.KeyUtil;

import common.media.MediaFiles;

import app.media.video.core.audio.sound.SoundFile;

import app.media.compress.task.CompressTaskStore;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import videocompress.videotomp3.mp3cutter.videotomp3converter.base.TranslatingManagerActivity;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

public class AudioCorpDialog extends Dialog implements View.OnClickListener {
   public Spinner bitrateSpinner;
   public TextView cancelButton;
   public TextView confirmButton;
   public int endMs;
   public Spinner formatSpinner;
   public SoundFile mediaItem;
   public EditText nameEdit;
   public int startMs;

   public AudioCorpDialog(@NonNull Context context) {
      super(context, R.style.dl);
   }

   /**
    * Writes to nameEdit and both spinners, so it must run after onCreate has bound them. Nothing
    * is filled when mediaItem is null or its file does not exist.
    */
   public final void fillFields(SoundFile mediaItem) {
      if (mediaItem == null) {
         return;
      }
      File file = mediaItem.file;
      if (file != null && file.exists()) {
         String name = mediaItem.file.getName();
         // Drops the extension, e.g. "clip.mp4" gives "clip".
         int dot = name.lastIndexOf('.');
         this.nameEdit.setText(dot > 0 ? name.substring(0, dot) : name);
         // Each spinner gets a one-item list, so m4a and the single bitrate label are the only
         // choices shown.
         ArrayList arrayList = new ArrayList();
         arrayList.add("m4a");
         ArrayAdapter arrayAdapter = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, arrayList);
         arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         this.formatSpinner.setAdapter(arrayAdapter);
         ArrayList arrayList2 = new ArrayList();
         arrayList2.add("64k*channels");
         ArrayAdapter arrayAdapter2 = new ArrayAdapter(this.getContext(), android.R.layout.simple_spinner_item, arrayList2);
         arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         this.bitrateSpinner.setAdapter(arrayAdapter2);
      }
   }

   public void onClick(View view) {
      // h2 is the confirm button and h3 the cancel button, as bound in onCreate; clicks from any
      // other view are ignored.
      if (view.getId() != R.id.h2) {
         if (view.getId() != R.id.h3) return;
         this.dismiss();
         return;
      }
      if (this.nameEdit == null) return;
      if (this.nameEdit.getText() == null) return;
      // An empty name stops here with a toast and leaves the dialog open.
      if (TextUtils.isEmpty(this.nameEdit.getText().toString())) {
         Toast.makeText(this.getContext(), "\u8bf7\u8f93\u5165\u6587\u4ef6\u540d", Toast.LENGTH_SHORT).show();
         return;
      }
      // The output goes next to the resolved source file with an acompress_ prefix, e.g. the name
      // clip under /a/b gives /a/b/acompress_clip before the extension check. A name typed as
      // clip.m4a keeps its single extension.
      String outputPath = new File(MediaFiles.resolvePath(this.mediaItem.file.getAbsolutePath())).getParent() + File.separator + "acompress_" + this.nameEdit.getText().toString();
      if (!outputPath.endsWith(".m4a")) {
         outputPath = KeyUtil.concat(outputPath, ".m4a");
      }
      // The last two arguments are the start and length of the range, e.g. startMs 2000 and endMs
      // 5000 pass 2000 and 3000.
      CompressEntity entity = new CompressEntity(this.mediaItem, outputPath, 1, this.startMs, this.endMs - this.startMs);
      // The entity is queued before the manager activity starts, and the same object also travels
      // in the intent under the CompressEntity key.
      CompressTaskStore.Holder.INSTANCE.instance.enqueue(entity);
      Intent intent = new Intent(this.getContext(), TranslatingManagerActivity.class);
      intent.putExtra("CompressEntity", entity);
      this.getContext().startActivity(intent);
      this.dismiss();
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.setContentView(R.layout.ao);
      this.nameEdit = this.findViewById(R.id.by);
      this.formatSpinner = this.findViewById(R.id.fn);
      this.findViewById(R.id.hp);
      this.confirmButton = this.findViewById(R.id.h2);
      this.cancelButton = this.findViewById(R.id.h3);
      this.confirmButton.setOnClickListener((View.OnClickListener) this);
      this.cancelButton.setOnClickListener((View.OnClickListener) this);
      this.bitrateSpinner = this.findViewById(R.id.ah);
      // A dialog's onCreate runs on its first show, so a mediaItem set after that is not displayed
      // until fillFields is called again.
      if (this.mediaItem == null) return;
      this.fillFields(this.mediaItem);
   }
}
