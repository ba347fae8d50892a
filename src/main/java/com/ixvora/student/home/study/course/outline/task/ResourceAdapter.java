/*
 * Binds a list of LiveResourceData to rows that show an icon, a title and a completion state. Row
 * clicks are forwarded with the current adapter position to an ItemClickListener supplied through
 * setListener.
 */
package com.ixvora.student.home.study.course.outline.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvora.student.R;
import com.ixvora.student.listener.ItemClickListener;
import com.ixvora.student.model.LiveResourceData;

import java.util.List;

public class ResourceAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LiveResourceData> items;

    /**
     * Each holder captures the listener when it is created, so this must be called before the
     * RecyclerView builds rows for the change to reach them.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private ItemClickListener listener;

    public ResourceAdapter(Context context, List<LiveResourceData> items)
    {
        this.context = context;
        this.items = items;
    }

    /**
     * Swaps the list reference and redraws every row; no per-item change events are sent.
     */
    public void setItems(List<LiveResourceData> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ResourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.course_steady_item, null);
        return new ResourceViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ResourceViewHolder) holder, position);
    }

    /**
     * Rows with dataType 1 ignore the item's name and show a fixed read-then-upload prompt with
     * the PDF icon; every other type shows the item's name with the other icon.
     */
    public void bindItem(@NonNull ResourceViewHolder holder, int position) {
        LiveResourceData item = items.get(position);
        if (item.getDataType() == 1){
            holder.nameText.setText("请阅读后上传作业");
            holder.icon.setImageResource(R.drawable.icon_pdf);
        }else {
            holder.nameText.setText(item.getLiveResourceName());
            holder.icon.setImageResource(R.drawable.icon_ce);
        }

        // Completed rows show only the status icon, other rows only the status text. Both branches
        // set both views because holders are recycled and would otherwise keep a previous row's
        // state.
        if (item.isCompleted()) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
        } else {
            holder.statusIcon.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return items == null ? 0 : items.size();
    }

    public class ResourceViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameText;
        TextView statusText;
        ImageView statusIcon;

        public ResourceViewHolder(@NonNull View itemView, ItemClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects inserts or removals made
                    // after the row was bound.
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
            icon = (ImageView) itemView.findViewById(R.id.img_icon);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            statusText = (TextView) itemView.findViewById(R.id.txt_status);
            statusIcon = (ImageView) itemView.findViewById(R.id.img_status);
        }
    }
}
