package com.ixvora.student.utils.statusbar;

/**
 * 监听键盘显示与隐藏
 */

public interface OnKeyboardListener {

    /**
     * 键盘监听回调
     * @param isPopup   键盘的显示与隐藏的flag
     * @param keyboardHeight   键盘的高度
     */
    void onKeyboardChange(boolean isPopup, int keyboardHeight);

}
