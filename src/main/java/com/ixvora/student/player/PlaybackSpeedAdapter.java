/*
 * Shows playback speed options in a RecyclerView, drawing the selected one in a highlight color
 * and the others in white. Tapping a row makes that option the selection, passes it to the
 * listener, then redraws every row so only the new choice is highlighted. Taps do nothing until a
 * listener has been set.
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
import com.ixvora.student.player.util.FloatValue;

import java.util.ArrayList;
import java.util.List;

public class PlaybackSpeedAdapter extends RecyclerView.Adapter<PlaybackSpeedAdapter.SpeedViewHolder> {
   private List<FloatValue> speedOptions = new ArrayList<>();
    private FloatValue selectedSpeed;
   private Context context;
    private OnSpeedSelectedListener itemListener;

    public interface OnSpeedSelectedListener {
        public void onSpeedSelected(FloatValue selectedSpeed);
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to it appear on the next redraw; a
     * null list gives zero rows.
     */
    public PlaybackSpeedAdapter(Context context, List<FloatValue> speedOptions, FloatValue currentSpeed) {
        this.context = context;
        this.selectedSpeed = currentSpeed;
        this.speedOptions = speedOptions;
    }

    public void setOnItemSelectedListener(OnSpeedSelectedListener eventListener) {
        this.itemListener = eventListener;
    }

    @Override
    public SpeedViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.player_item_speed_max, viewGroup, false);
        return new SpeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpeedViewHolder holder, int pos) {
        final FloatValue speedOption = speedOptions.get(pos);
        // The speed value is turned into a string by concatenation and placed into a format string
        // resource.
        holder.speedLabel.setText(context.getString(R.string.player_cur_speed,speedOption.getValue()+""));

        // Matching uses FloatValue.equals, so which row is highlighted depends on how that class
        // compares values.
        if (speedOption.equals(selectedSpeed)) {
            holder.speedLabel.setTextColor(ContextCompat.getColor(context, R.color.c_16C996));
        } else {
            holder.speedLabel.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return speedOptions == null ? 0 : speedOptions.size();
    }

    protected class SpeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView speedLabel;

        public SpeedViewHolder(View itemView) {
            super(itemView);
            speedLabel = (TextView) itemView.findViewById(R.id.ll_text);
            itemView.setOnClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (itemListener != null) {
                final int position = getAdapterPosition();
                // getAdapterPosition is negative when the holder no longer maps to a row, for
                // example while it is being removed, so such a tap is dropped.
                if (position < 0) {
                    return;
                }
                // The selection is only updated when a listener exists, so without one the
                // highlight never moves.
                PlaybackSpeedAdapter.this.selectedSpeed = speedOptions.get(position);
                itemListener.onSpeedSelected(PlaybackSpeedAdapter.this.selectedSpeed);
                // A full refresh is needed because two rows change color: the old selection and
                // the new one.
                PlaybackSpeedAdapter.this.notifyDataSetChanged();
            }
        }
    }
}
