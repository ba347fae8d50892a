/*
 * Shows a chat text field in a popup pinned to the bottom of a parent view, pre-filled with a
 * draft and with the cursor at its end. While the popup is open it dims the host activity and
 * raises the soft keyboard after a short delay. The PopupWindow is built once and reused until
 * dismiss clears it. Closing the popup by any route runs PopupDismissListener, which hands the
 * current text to the registered OnSendListener, hides the keyboard and restores the activity's
 * opacity. The keyboard tasks and clearInput read inputEdit, so show must run before them.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.R;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class ChatInputPopup {

    PopupWindow popupWindow;

    EditText inputEdit;

    OnSendListener listener;

    /**
     * Bound to the Looper of the thread that builds this object, so the posted keyboard tasks run
     * on that thread.
     */
    Handler handler = new Handler();

    /**
     * Package-private so PopupDismissListener can schedule the hide; the task runs 100 ms after
     * this call.
     */
    final void hideKeyboardDelayed() {
        handler.postDelayed(new HideKeyboardTask(this), 100);
    }

    private void showKeyboardDelayed() {
        handler.postDelayed(new ShowKeyboardTask(this), 100);
    }

    /**
     * Clearing the field makes the next show build a new PopupWindow; a second call after
     * dismissal does nothing.
     */
    public void dismiss(){
        if (popupWindow!=null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public PopupWindow getPopupWindow(){
        return popupWindow;
    }

    public void setOnSendListener(OnSendListener listener) {
        this.listener = listener;
    }

    /**
     * chatMsg must not be null, because its length places the cursor at the end of the text.
     */
    @SuppressLint("WrongConstant")
    public void show(View parentLayout, final Activity context, String chatMsg) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.room_chat_input, null);
        inputEdit = (EditText) contentView.findViewById(R.id.chat_input);
        inputEdit.setText(chatMsg);
        inputEdit.setSelection(chatMsg.length());
        contentView.findViewById(R.id.tv_view).setOnClickListener(new ActionClickListener(this));
        contentView.findViewById(R.id.tv_send).setOnClickListener(new SendClickListener(this));
        if (popupWindow==null) {
            EOLogger.d("PopWindowUtil==popupWindow为null");
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 这里设置显示PopuWindow之后在外面点击是否有效。如果为false的话，那么点击PopuWindow外面并不会关闭PopuWindow。
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The second setSoftInputMode call replaces the first value, leaving ADJUST_RESIZE as
            // the mode in effect.
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        PopupWindow window = popupWindow;
        window.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
        VdsAgent.showAtLocation((PopupWindow) window, parentLayout, Gravity.BOTTOM, 0, 0);
        // Dims the activity to 0.7 alpha; the dismiss listener sets it back to 1.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.7f;
        context.getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupDismissListener(this,context));
        // Posted 100 ms ahead, so the request runs only after showAtLocation has attached the
        // window.
        showKeyboardDelayed();
    }

    /**
     * Requires a prior show, since inputEdit is only assigned there.
     */
    public void clearInput(){
        inputEdit.setText("");
    }


    /**
     * The dismiss path calls this with error 0 and the field's text, and does not check that a
     * listener was set.
     */
    public interface OnSendListener {
        void onSend(int error, String text);
    }
}
