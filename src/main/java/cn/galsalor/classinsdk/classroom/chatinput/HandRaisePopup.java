/*
 * Non-focusable, transparent popup that shows one line of text from the class_room_hand_layout
 * layout. setMessage replaces that text at any time.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.commonview.RelativePopupWindow;

public class HandRaisePopup extends RelativePopupWindow {
	private TextView messageView;

	public HandRaisePopup(Context context) {
		// Inflated with no parent, so the popup window itself becomes the view's container.
		View view = LayoutInflater.from(context).inflate(R.layout.class_room_hand_layout, null, false);
		setContentView(view);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);//设置宽、高
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(false);      //不获取焦点
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Looked up once here. setMessage checks for null in case the layout has no view with this
		// id.
		messageView = (TextView) getContentView().findViewById(R.id.textView);
	}

	public void setMessage(String msg) {
		if(messageView != null) {
			messageView.setText(msg);
		}
	}
}
