/*
 * RecyclerView adapter that lists live parts by name and highlights the one currently playing. The
 * highlight comes from comparing each item's livePartIndex with currentIndex, not from the list
 * position. When a listener is set, a row click moves currentIndex to the clicked part and reports
 * the part and its position to OnLivePartClickListener. It then rebinds every row so the old
 * highlight clears.
 */
package com.ixvora.student.player;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.R;
import com.ixvora.student.model.LivePart;

import java.util.ArrayList;
import java.util.List;

public class LivePartAdapter extends RecyclerView.Adapter<LivePartAdapter.LivePartViewHolder> {
    private Context context;
    /** current selected live part index*/
    private int currentIndex;
    private List<LivePart> livePartList = new ArrayList();
    private OnLivePartClickListener clickListener;

    public LivePartAdapter(Context context, List<LivePart> livePartList, int currentIndex){
        this.context = context;
        this.currentIndex = currentIndex;
        this.livePartList = livePartList;
    }

    public void setOnLivePartClickListener(OnLivePartClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public LivePartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.player_item_live_part, parent, false);
        return new LivePartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LivePartViewHolder holder, int position) {
        LivePart livePart = livePartList.get(position);
        holder.nameText.setText(livePart.livePartName);
        // Text and color are set on every bind, so a recycled row never keeps the previous
        // highlight color or the playing suffix.
        if(currentIndex == livePart.livePartIndex){
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.c_16C996));
            holder.nameText.setText(livePart.livePartName+"(正在播放)");
        }else{
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return livePartList == null ? 0 : livePartList.size();
    }

    protected class LivePartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        public LivePartViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.ll_text);
            itemView.setOnClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // Without a listener, clicks are ignored entirely, including the highlight change.
            if(clickListener != null){
                int position = getAdapterPosition();
                // getAdapterPosition returns NO_POSITION (-1) when the holder has no current
                // position, such as during a pending data change, so such clicks are dropped.
                if(position < 0) return;
                LivePart livePart = livePartList.get(position);
                // currentIndex changes before the callback and notifyDataSetChanged runs after it,
                // so the whole list repaints with the new highlight.
                currentIndex = livePart.livePartIndex;
                clickListener.onLivePartSelected(livePart, position);
                notifyDataSetChanged();
            }
        }
    }

    public interface OnLivePartClickListener {
        void onLivePartSelected(LivePart livePart, int position);
    }
}
