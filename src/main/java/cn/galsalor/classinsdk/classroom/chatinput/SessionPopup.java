/*
 * Fixed-size chat popup that lists session messages and member info through a MessageAdapter, with
 * a bottom bar for choosing a photo and sending text. The caller supplies the member list, roster
 * ids, messages, mute flag and role in the constructor. Later updates arrive through addMessage,
 * refreshTime and setNoTalk. Taps on the photo icon or the input are forwarded to the
 * SessionListener.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.adapter.MessageAdapter;
import cn.galsalor.classinsdk.classroom.commonview.RelativePopupWindow;
import cn.galsalor.classinsdk.classroom.commonview.countdownview.CountDownButton;
import cn.galsalor.classinsdk.classroom.model.AbsMessage;
import cn.galsalor.classinsdk.classroom.model.SessionMessage;
import cn.galsalor.protocol.model.CrMemberInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class SessionPopup extends RelativePopupWindow implements View.OnClickListener, MessageAdapter.MessageListener {

	/**
	 * Receives the user's photo and text actions from this popup.
	 */
	public interface SessionListener {
		void selectPhoto();

		void sendText(String msg);
	}

	/**
	 * Must be set before the first tap: onClick calls it without a null check.
	 */
	SessionListener listener;

	public List<AbsMessage> messages = new ArrayList<>();
	public List<CrMemberInfo> members = new ArrayList<>();

	Context context;
	ImageView selectPhotoView;
	TextView chatInput;

	private int[] rosterIds;

	private RecyclerView rosterView;

	private MessageAdapter rosterAdapter;

	LinearLayout bottomLayout;

	CountDownButton countDownButton;
	/**
	 * Current mute state. updateInputState uses it unless the role ignores it.
	 */
	boolean noTalk = false;
	byte roleType;

	/**
	 * width and height size the root layout, not the window, which wraps its content.
	 */
	public SessionPopup(Context context, final int width, final int height, final List<CrMemberInfo> members, int[] rosterIds, List<AbsMessage> messages, boolean noTalk, byte role_type) {
		View view = LayoutInflater.from(context).inflate(R.layout.class_room_session_window_layout, null);
		setContentView(view);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);//设置宽、高
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// The window never takes focus and keeps the soft keyboard hidden without resizing.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setFocusable(false);
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		LinearLayout rootLayout = (LinearLayout) getContentView().findViewById(R.id.root_layout);
		ViewGroup.LayoutParams params1 = rootLayout.getLayoutParams();
		params1.width = width;
		params1.height = height;
		rootLayout.setLayoutParams(params1);

		this.context = context;
		// Keeps the caller's list references, replacing the empty lists created at declaration.
		this.members = members;
		this.rosterIds = rosterIds;
		this.messages = messages;
		this.noTalk = noTalk;
		this.roleType = role_type;

		rosterView = (RecyclerView) getContentView().findViewById(R.id.roster_lv);


		selectPhotoView = (ImageView) getContentView().findViewById(R.id.iv_select_photo);
		chatInput = (TextView) getContentView().findViewById(R.id.et_chat_input);
		bottomLayout = (LinearLayout) getContentView().findViewById(R.id.bottom_layout);
		countDownButton = (CountDownButton) getContentView().findViewById(R.id.count_down_button);

		selectPhotoView.setOnClickListener(this);
		// Needs context, roleType and the bottom views assigned above, so it must stay after them.
		updateInputState(noTalk);

		rosterView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

		rosterAdapter = new MessageAdapter(context, rosterView, members, rosterIds);
		rosterView.setAdapter(rosterAdapter);

		// Fills the adapter with the initial messages before it is used.
		rosterAdapter.replaceMessages(messages);
		rosterAdapter.setListener(this);
	}

	/**
	 * Appends one message through the adapter.
	 */
	public void addMessage(SessionMessage message) {
		if(rosterAdapter != null) {
			rosterAdapter.addMessage(message);
		}
	}

	public ImageView getSelectPhotoView() {
		return selectPhotoView;
	}

	public TextView getChatInput() {
		return chatInput;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The photo click listener is always attached; updateInputState only toggles clickability.
		if(v.getId() == R.id.iv_select_photo) {
			listener.selectPhoto();
		} else if(v.getId() == R.id.et_chat_input) {
			// Tapping the input sends its current text to the listener.
			String text = chatInput.getText().toString();
			listener.sendText(text);
		}
	}

	public void setNoTalk(boolean noTalk) {
		this.noTalk = noTalk;
		updateInputState(noTalk);
	}

	public void setListener(SessionListener listener) {
		this.listener = listener;
	}

	public CountDownButton getCountDownButton() {
		return countDownButton;
	}

	/**
	 * Role 2 hides the bottom bar. Roles 3 and 4 are always enabled whatever noTalk says. Any
	 * other role follows noTalk: muted shows the no_talk text and disables both views, unmuted
	 * clears the text and enables them.
	 */
	public void updateInputState(boolean noTalk) {
		if (roleType == 2) {
			bottomLayout.setVisibility(View.GONE);
		} else if (roleType == 3 || roleType == 4) {
			chatInput.setText("");
			// setOnClickListener also makes the view clickable, which re-enables taps after a
			// muted state.
			chatInput.setClickable(true);
			chatInput.setOnClickListener(this);
			selectPhotoView.setClickable(true);
		} else {
			if (noTalk) {
				chatInput.setText(context.getString(R.string.no_talk));
				chatInput.setClickable(false);
				selectPhotoView.setClickable(false);
			} else {
				chatInput.setText("");
				chatInput.setClickable(true);
				chatInput.setOnClickListener(this);
				selectPhotoView.setClickable(true);
			}
		}
	}

	/**
	 * Passes msgId to the adapter's markSent.
	 */
	public void refreshTime(long msgId) {
		if(rosterAdapter != null) {
			rosterAdapter.markSent(msgId);
		}
	}
}
