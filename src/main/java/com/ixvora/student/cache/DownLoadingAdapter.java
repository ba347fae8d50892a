/*
 * Shows a list of download tasks. Each row has the name, integer percent progress, downloaded and
 * total size, a state text, and in edit mode a check box bound to isSelect. getItems returns the
 * live list, so the caller can change it in place and then notify. setItems replaces the list and
 * rebinds every row. Clicks and long clicks reach the ItemClickListener with the holder's position
 * at the moment of the click.
 */
package com.ixvora.student.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixvora.student.R;
import com.ixvora.student.listener.ItemClickListener;
import com.ixvora.student.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the download queue: name, progress and state of each task; a check box in edit mode.
 */
public class DownLoadingAdapter extends RecyclerView.Adapter<DownLoadingAdapter.ViewHolder> {
    private final Context context;
    /**
     * Starts empty rather than null, so getItems returns a list until setItems is given null.
     */
    private List<K12DownLoadInfo> items = new ArrayList<>();
    private ItemClickListener itemListener;
    public boolean editMode;

    public DownLoadingAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public List<K12DownLoadInfo> getItems() {
        return items;
    }

    public void setItems(List<K12DownLoadInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_down_loading, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        K12DownLoadInfo info = items.get(position);
        holder.nameText.setText(info.getLiveName());
        // Example: 3,500,000 of 10,000,000 bytes gives 350,000,000 / 10,000,000 = 35. A total of
        // zero or less shows 0 instead of dividing by zero.
        holder.progressBar.setProgress(info.getTotalSize() > 0 ? (int) (info.getDownloadedSize() * 100 / info.getTotalSize()) : 0);
        holder.sizeText.setText(StorageUtils.formatFileSize(info.getDownloadedSize()) + "/" + StorageUtils.formatFileSize(info.getTotalSize()));
        int state = info.getDownloadState();
        // Only a started task shows its speed string. Paused, error and complete get fixed labels,
        // and every other state value falls through to the waiting label.
        holder.stateText.setText(state == DownLoadTaskState.STARTED.value ? info.getSpeed()
                : state == DownLoadTaskState.PAUSED.value ? "已暂停"
                : state == DownLoadTaskState.ERROR.value ? "下载失败"
                : state == DownLoadTaskState.COMPLETE.value ? "已完成" : "等待中");
        // Every row gets a check box in edit mode, whatever its state.
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Always set, so a recycled holder does not keep a stale check.
        holder.checkBox.setChecked(info.isSelect);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time and may be NO_POSITION (-1) while the row is
            // being moved or removed.
            if (itemListener != null) itemListener.onItemClick(v, holder.getAdapterPosition());
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (itemListener != null) itemListener.onItemLongClick(v, holder.getAdapterPosition());
            // Consuming the long click stops a plain click from following it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to setItems shows zero rows.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView nameText;
        final ProgressBar progressBar;
        final TextView sizeText;
        final TextView stateText;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            nameText = itemView.findViewById(R.id.tv_live_name);
            progressBar = itemView.findViewById(R.id.process_seekbar);
            sizeText = itemView.findViewById(R.id.txt_size);
            stateText = itemView.findViewById(R.id.txt_status);
        }
    }
}
