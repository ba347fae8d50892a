/*
 * Click listener for one adapter row: it first hands the click to VdsAgent, then looks up the
 * row's item by the holder's current adapter position and passes item and position to the
 * adapter's selection listener.
 */
package cn.galsalor.classinsdk.classroom.document.switchover;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SwitchoverClickListener implements View.OnClickListener {
        final SwitchoverAdapter.ItemViewHolder holder;

		final SwitchoverAdapter adapter;

		SwitchoverClickListener(SwitchoverAdapter adapter, SwitchoverAdapter.ItemViewHolder holder) {
			this.adapter = adapter;
			this.holder = holder;
		}

		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			// getAdapterPosition returns -1 (NO_POSITION) for a holder no longer in the adapter,
			// and items.get(-1) would then throw.
			this.adapter.getSelectionListener().onItemSelected(this.adapter.items.get(this.holder.getAdapterPosition()), this.holder.getAdapterPosition());
		}
	}
