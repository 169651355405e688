/*
 * Shows a list of compression tasks and their output files in a RecyclerView, with section
 * headers, live progress, a select mode and a label for the output folder. Callers fill the list
 * through initData, which copies items into the fragment's shared `items` list; the inner adapter
 * reads that same list by position, so every change is followed by a notify call. updateProgress
 * patches visible rows in place instead of rebinding. Tags under R.id.g4 on row views link each
 * view back to its FileItem for progress updates, clicks and checkbox changes.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.filemanager;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.adapter.BaseRecyclerAdapter;
import app.media.compress.task.CompressTaskStore;
import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseFragment;
import videocompress.videotomp3.mp3cutter.videotomp3converter.cn.R;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.ResultEditDialog;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

public class FileManagerFragment extends BaseFragment {

    /**
     * Created in onViewCreated; updateProgress reads its children by index, so it only works after
     * the view exists.
     */
    public RecyclerView recyclerView;
    public FileAdapter adapter;
    /**
     * Single backing list for the screen; the adapter's getItemViewType and onBindViewHolder read
     * this field directly by position, not a private copy.
     */
    public List<FileItem> items = new ArrayList<FileItem>();
    /**
     * Read during binding to choose between checkboxes and action buttons; change it through
     * setSelectMode so rows are rebound.
     */
    public boolean selectMode = false;
    /**
     * Set by selectAll and deselectAll and cleared when any checkbox is unchecked; checking every
     * box by hand never sets it back to true.
     */
    public boolean allSelected = false;
    /**
     * Stays null until onCreateView runs, which makes updatePath a no-op before then.
     */
    public TextView pathText;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ax,container,false);
        pathText = view.findViewById(R.id.gy);
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.ej);
        adapter = new FileAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);
        // Data may have arrived through initData before the view existed, when pathText was still
        // null, so the folder label is filled here.
        updatePath();
    }

    /**
     * Rows read the flag only while binding, so the full rebind below is what swaps checkboxes and
     * action buttons.
     */
    public void setSelectMode(boolean selectMode){
        this.selectMode = selectMode;

        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    public List<FileItem> getItems() {
        return items;
    }

    public boolean isSelectMode(){

        return selectMode;
    }

    public boolean isAllSelected(){
        return allSelected;
    }

    /**
     * Updates only on-screen rows, without a rebind: it scans child views by index, matches the
     * FileItem tag whose entity equals the given one, and stops at the first match. For progress
     * 42 the bar shows 42 and the status reads "42%"; above 100 the bar is made visible but its
     * value is left unchanged.
     */
    public void updateProgress(CompressEntity entity){
        if(adapter!=null && entity !=null){
            for(int i=0;i<items.size();i++) {
                View view = recyclerView.getChildAt(i);
                if (view != null) {
                    Object object = view.getTag(R.id.g4);
                    if(object!=null && object instanceof FileItem){
                        FileItem fileItem = (FileItem) object;
                        if(fileItem.entity != null && fileItem.entity.equals(entity)){
                            ProgressBar progressBar = view.findViewById(R.id.ec);
                            TextView statusText = view.findViewById(R.id.hg);

                            if(progressBar != null){
                                progressBar.setVisibility(View.VISIBLE);
                                if(entity.progress <=100){
                                    progressBar.setProgress(entity.progress);
                                    if(progressBar.getVisibility() == View.VISIBLE){
                                        statusText.setText(entity.progress+"%");
                                    }
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null list keeps the current items but still refreshes the path label and the adapter.
     */
    public void initData(List<FileItem> itemList) {
        if(itemList!=null){
            Log.i("FileManagerActivity","initDatas "+itemList.size());
            items.clear();
            items.addAll(itemList);
        }else{
            Log.i("FileManagerActivity","initDatas null list");
        }
        updatePath();

        if(adapter!=null){
            // The adapter update is queued on the RecyclerView's message queue, so it runs later
            // on the UI thread rather than inside this call.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Takes the first item's entity, or the second item's if the first has none, and shows the
     * parent folder of its output path after the R.string.ch text and a full-width colon. For an
     * output path "/a/b/out.mp4" the label ends in "/a/b". With no entity in either slot the label
     * is left unchanged.
     */
    public final void updatePath() {

        if(items.size()>0 && pathText!=null){
            CompressEntity entity = items.get(0).entity;

            if(entity==null && items.size()>1 ) {
                entity = items.get(1).entity;
            }

            if(entity !=null){
                File file = new File(entity.outputPath);
                String desc = file.getParent();
                pathText.setText(getString(R.string.ch)+"："+desc);
            }
        }
    }

    public void selectAll(){
        for(FileItem item : items){
            item.checked = true;
        }
        allSelected = true;
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    public void deselectAll(){
        for(FileItem item : items){
            item.checked = false;
        }
        allSelected = false;
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * `type` 0 selects the file row layout; any other value selects the header layout, and 1, 2
     * and 3 pick the header text.
     */
    public static class FileItem{
        public int type;
        public CompressEntity entity;
        public boolean checked = false;
    }

    public class FileAdapter extends BaseRecyclerAdapter {


        public FileAdapter(Context context){
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Reads the fragment's list, so it always agrees with onBindViewHolder.
            FileItem item = items==null?null:(FileItem) items.get(position);
            return item.type;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FileHolder fileHolder =  (FileHolder) holder;
            FileItem item = (FileItem) (items==null?null: items.get(position));

            // A holder without an R.id.hh view is bound as a file row; one that has it is bound as
            // a header whose text depends on item.type.
            if(fileHolder.headerText == null){
                CompressEntity entity = item.entity;
                //set Imageview
                if(entity!=null){

                    // The thumbnail comes from the output file once progress reaches 100,
                    // otherwise from the input path, or from sourceFile when no input path is set.
                    if(entity.progress >=100){
                        Glide.with(context).load(Uri.fromFile(new File(entity.outputPath))).into(fileHolder.thumbnail);
                    }else if( entity.inputPath == null){
                        Glide.with(context).load(Uri.fromFile(entity.sourceFile.file)).into(fileHolder.thumbnail);
                    }else{
                        Glide.with(context).load(Uri.fromFile(new File(entity.inputPath))).into(fileHolder.thumbnail);
                    }
                }

                //set name
                if(!TextUtils.isEmpty(entity.outputPath)){

                    String temp = new File(entity.outputPath).getName();
                    fileHolder.nameText.setText(temp);

                }

                //set describe
                if(!TextUtils.isEmpty(entity.tag)){

                    fileHolder.detailText.setText(entity.tag);
                }

                fileHolder.doneIcon.setVisibility(View.GONE);


                // set status
                 if(entity.progress == -2){
                    fileHolder.progressBar.setVisibility(View.GONE);
                    fileHolder.statusText.setText(getString(R.string.bc));
                }else if(entity.progress == -1) {
                    fileHolder.progressBar.setVisibility(View.GONE);
                    fileHolder.statusText.setText(getString(R.string.ct));
                }else if(entity.progress<100){
                     fileHolder.progressBar.setVisibility(View.VISIBLE);
                     fileHolder.progressBar.setProgress(entity.progress);
                     fileHolder.statusText.setText(entity.progress+"%");
                }else if(entity.progress>=100){
                    fileHolder.progressBar.setVisibility(View.GONE);
                    fileHolder.statusText.setText(getString(R.string.ci));
                }else{
                    fileHolder.progressBar.setVisibility(View.GONE);
                    fileHolder.statusText.setText("");
                 }

                // These tags let click handlers and updateProgress find the item from a recycled
                // view. They are set before setChecked, whose listener reads the checkbox tag.
                fileHolder.itemView.setTag(R.id.g4,item);
                fileHolder.checkBox.setTag(R.id.g4,item);
                fileHolder.actionButton.setTag(R.id.g4,item);

                // select mode
                if(selectMode){
                    fileHolder.checkBox.setVisibility(View.VISIBLE);
                    fileHolder.checkBox.setChecked(item.checked);
                    fileHolder.actionButton.setVisibility(View.GONE);
                    fileHolder.doneIcon.setVisibility(View.GONE);
                }else{
                    fileHolder.checkBox.setVisibility(View.GONE);

                    // Any unfinished entity, including the negative states, gets the action
                    // button; finished ones get the done icon.
                    if(entity.progress<100){
                        fileHolder.actionButton.setVisibility(View.GONE);
                        fileHolder.actionButton.setVisibility(View.VISIBLE);
                    }else{
                        fileHolder.actionButton.setVisibility(View.GONE);
                        fileHolder.doneIcon.setVisibility(View.VISIBLE);
                    }
                }

            }else{

                if(item.type == 1){
                    // Each header type reuses the status string of the matching state: 1 with
                    // progress -1, 2 with finished, 3 with -2.
                    fileHolder.headerText.setText(R.string.ct);
                }else if(item.type == 2){
                    fileHolder.headerText.setText(R.string.ci);
                }else if(item.type == 3){
                    fileHolder.headerText.setText(R.string.bc);
                }else{
                    fileHolder.headerText.setText("");
                }

            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            // View type 0 uses the file row layout b2 and every other type uses b3.
            if(viewType == 0){
                view = LayoutInflater.from(context).inflate(R.layout.b2,parent,false);
            }else{
                view = LayoutInflater.from(context).inflate(R.layout.b3,parent,false);
            }
            return new FileHolder(view);
        }

    }
    public class FileHolder extends RecyclerView.ViewHolder implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

        public ImageView thumbnail;
        public ImageView doneIcon;
        public TextView nameText;
        public TextView detailText;
        public TextView statusText;
        public ProgressBar progressBar;
        public CheckBox checkBox;
        public ImageView actionButton;
        public TextView headerText;
        /**
         * Views are looked up once per holder and may be null when the layout lacks them;
         * progressBar is null-checked below.
         */
        public FileHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.d0);
            doneIcon = itemView.findViewById(R.id.d1);
            nameText = itemView.findViewById(R.id.h8);
            detailText = itemView.findViewById(R.id.he);
            statusText = itemView.findViewById(R.id.hg);
            progressBar = itemView.findViewById(R.id.ec);
            checkBox = itemView.findViewById(R.id.b5);
            actionButton = itemView.findViewById(R.id.d7);
            // The checkbox listener is attached only when the layout also has an action button.
            if(actionButton!=null){
                actionButton.setOnClickListener(this);
                checkBox.setOnCheckedChangeListener(this);
            }

            if(progressBar !=null){
                // A maximum of 100 lets entity.progress be passed straight to setProgress as a
                // percentage.
                progressBar.setMax(100);
            }
            itemView.setOnClickListener(this);
            headerText = itemView.findViewById(R.id.hh);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if(id == R.id.d7){
                Object object = v.getTag(R.id.g4);
                if(object!=null && object instanceof FileItem){
                    CompressEntity entity = ((FileItem) object).entity;

                    // Progress from 0 to 99 cancels the task through CompressTaskStore, a negative
                    // state restarts it, and a finished task ignores the button.
                    if(entity.progress <100 && entity.progress>=0){
                        CompressTaskStore.Holder.INSTANCE.instance.cancelIfCurrent(entity);
                    }else if(entity.progress<0){
                        CompressTaskStore.Holder.INSTANCE.instance.restartTask(entity);
                    }
                }

            }else if(id == R.id.bb){
                Object object = v.getTag(R.id.g4);
                if(object!=null && object instanceof FileItem) {
                    CompressEntity entity = ((FileItem) object).entity;
                    // Only finished entities open the result dialog, which receives the output
                    // path before it is shown.
                    if (entity.progress >= 100) {
                        ResultEditDialog dialog = new ResultEditDialog(getContext());
                        dialog.filePath = entity.outputPath;
                        dialog.show();
                    }
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // The tag is set during binding, before setChecked, so the item here matches the row
            // being shown.
            FileItem item = (FileItem) buttonView.getTag(R.id.g4);
            if(item !=null){
                item.checked = isChecked;
            }

            if(!isChecked){
                allSelected = false;
            }

        }
    }

    /**
     * Returns true when the list is empty, when the entity is null, or when it equals the first
     * item's entity; returns false when the first item has no entity.
     */
    public boolean isHeadEntity(CompressEntity entity) {
        if(items.size()<=0){
            return true;
        }
        if(entity ==null){
            return true;
        }
        if(items.get(0).entity == null){
            return false;
        }
        if(items.get(0).entity.equals(entity)){
            return  true;
        }
        return false;
    }
}
