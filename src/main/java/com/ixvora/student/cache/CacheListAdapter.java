/*
 * Binds a list of lesson replays to rows. Each row shows the replay's number and name, and a state
 * label when the replay already has a download state. In edit mode, replays without a state also
 * show a check box that reflects isSelect. Clicks and long clicks go to the ItemClickListener with
 * the holder's position at the moment of the click. Changing editMode or isSelect does not notify
 * the adapter, so the caller must trigger a rebind.
 */
package com.ixvora.student.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixvora.student.R;
import com.ixvora.student.listener.ItemClickListener;
import com.ixvora.student.model.CacheListResponse;

import java.util.List;

/**
 * Rows of the lesson picker: number and name of each replay, a check box in edit mode for the
 * replays not yet queued, and the state of those that are.
 */
public class CacheListAdapter extends RecyclerView.Adapter<CacheListAdapter.ViewHolder> {
    private final Context context;
    private List<CacheListResponse.ObjBean.LessonReplaysBean> data;
    private ItemClickListener itemClickListener;
    /**
     * Changes take effect only when rows are rebound, for example after notifyDataSetChanged.
     */
    public boolean editMode;

    public CacheListAdapter(Context context, List<CacheListResponse.ObjBean.LessonReplaysBean> data) {
        this.context = context;
        // The caller's list is held as is, not copied, so changes the caller makes show up only
        // after a notify call.
        this.data = data;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<CacheListResponse.ObjBean.LessonReplaysBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_cache, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CacheListResponse.ObjBean.LessonReplaysBean replay = data.get(position);
        holder.nameText.setText(replay.getNumber() + ". " + replay.getLessonName());
        // -1 means the replay is not queued; any other value counts as queued.
        boolean queued = replay.downloadState != -1;
        holder.checkBox.setVisibility(editMode && !queued ? View.VISIBLE : View.GONE);
        // Set even when the box is hidden, so a recycled holder does not keep the previous row's
        // check.
        holder.checkBox.setChecked(replay.isSelect);
        // A queued replay gets the completed label only for COMPLETE and the in-progress label for
        // every other state. An unqueued one gets empty text, which clears a recycled row.
        holder.stateText.setText(!queued ? "" : replay.downloadState == DownLoadTaskState.COMPLETE.value ? "已缓存" : "缓存中");
        // The position is read at click time rather than captured, because the row may have moved
        // since binding. It can be NO_POSITION (-1) during a layout change.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemLongClick(v, holder.getAdapterPosition());
            // Returning true consumes the long click, so no plain click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // A null list, possible through the constructor or setData, shows zero rows.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView nameText;
        final TextView stateText;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            nameText = itemView.findViewById(R.id.tv_live_name);
            stateText = itemView.findViewById(R.id.txt_status);
        }
    }
}
