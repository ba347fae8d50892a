/*
 * Builds the content of an animated popup that lists code languages. When the popup attaches its
 * view, the panel creates the adapter and routes row taps back through itself to the listener it
 * was given. Until then adapter and recyclerView are null, so setSelectedPosition does nothing and
 * setItems only stores the list for the adapter created later. The popup opens and closes by
 * scaling its width from the left edge over 150 ms.
 */
package cn.galsalor.classinsdk.classroom.document.switchover;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.commonview.AnimatedPopupWindow;
import cn.galsalor.classinsdk.classroom.util.DensityUtil;

import java.util.List;

public class SwitchoverPanel implements AnimatedPopupWindow.PopupDelegate {
	private SwitchoverAdapter adapter;
	private Context context;
	private List<CodeLanguage> items;
	private RecyclerView recyclerView;
	private SelectionListener listener;

	private int height;

	public SwitchoverPanel(Context context, List<CodeLanguage> items, SelectionListener listener, int height) {
		this.listener = listener;
		this.context = context;
		this.items = items;
		this.height = height;
	}


	final SelectionListener getSelectionListener() {
		// A null listener from the constructor is replaced once by a no-op, so delegated
		// selections never reach a null listener.
		if (listener == null) {
			listener = new NoOpSelectionListener(this);
		}
		return listener;
	}

	@Override
	public int getPopupLayoutId() {
		return R.layout.simple_switchover_list;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void onPopupAttached(@NonNull AnimatedPopupWindow popup, @NonNull View view) {
		recyclerView = view.findViewById(R.id.simple_switchover_rv);
		adapter = new SwitchoverAdapter(context, items);
		// The adapter reports to this panel rather than to the listener directly, so every tap
		// goes through getSelectionListener.
		adapter.setSelectionListener(new DelegatingSelectionListener(this));
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(adapter);
	}

	@Override
	public Animator createExitAnimator(@NonNull View view) {
		view.setPivotX(0);
		view.setPivotY(0.5f);
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0f);
		objectAnimator.setDuration(150);
		return objectAnimator;
	}

	@Override
	public int getPopupWidth() {
		// 173 dp converted to pixels for the current screen density.
		return DensityUtil.dpToPx(context, 173.0F);
	}

	@Override
	public Animator createEnterAnimator(@NonNull View view) {
		view.setPivotX(0);
		view.setPivotY(0.5f);
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.0f);
		objectAnimator.setDuration(150);
		return objectAnimator;
	}

	public void setSelectedPosition(int position) {
		if (adapter == null) {
			return;
		}
		adapter.setSelectedPosition(position);
	}

	public void setItems(List<CodeLanguage> items) {
		this.items = items;
		if (adapter == null) {
			return;
		}
		adapter.setItems(items);
		// Scrolls to the last row after each list change, e.g. a list of five items scrolls to
		// position 4.
		recyclerView.smoothScrollToPosition(items.size() - 1);
	}

	public interface SelectionListener {
		void onItemSelected(CodeLanguage codeLanguage, int position);
	}
}
