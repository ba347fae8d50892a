/*
 * RecyclerView adapter that lists code languages by display name, highlights the row at the
 * selected position and sends taps to a selection listener. Each bind sets the row's text and
 * background and attaches a new click listener. Changing the selection or the list rebinds all
 * rows through notifyDataSetChanged.
 */
package cn.galsalor.classinsdk.classroom.document.switchover;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;

import java.util.List;

public class SwitchoverAdapter extends RecyclerView.Adapter {
	List<CodeLanguage> items;
	private Context context;
	private int selectedPosition;
	private SwitchoverPanel.SelectionListener listener;

	public SwitchoverAdapter(Context context, List<CodeLanguage> items) {
		this.context = context;
		this.items = items;
		// -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
		selectedPosition = -1;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ItemViewHolder) holder, position);
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		// A full rebind clears the old highlight and draws the new one, e.g. moving from 1 to 3
		// repaints both rows.
		notifyDataSetChanged();
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_cm_document_switchover, parent, false);
		return new ItemViewHolder(view);
	}

	public void setItems(List<CodeLanguage> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void bindItem(ItemViewHolder holder, int position) {
		holder.textView.setText(items.get(position).getDisplayName());
		// The selected row gets the dark opaque color; every other row gets a fully transparent
		// one, which also clears a highlight left on a recycled holder.
		if (selectedPosition == position) {
			holder.textView.setBackgroundColor(Color.parseColor("#ff282a2e"));
		} else {
			holder.textView.setBackgroundColor(Color.parseColor("#00000000"));
		}
		// The listener reads the holder's adapter position when clicked, not the position it was
		// bound with.
		holder.textView.setOnClickListener(new SwitchoverClickListener(this, holder));
	}

	final SwitchoverPanel.SelectionListener getSelectionListener() {
		// Created on first use, so callers can invoke onItemSelected without a null check.
		if (listener == null) {
			listener = new NullSelectionListener(this);
		}
		return listener;
	}

	public void setSelectionListener(SwitchoverPanel.SelectionListener listener) {
		this.listener = listener;
	}


	public class ItemViewHolder extends RecyclerView.ViewHolder {
		TextView textView;

		public ItemViewHolder(View itemView) {
			super(itemView);
			textView = itemView.findViewById(R.id.item_cm_document_sw_text);
		}
	}
}
