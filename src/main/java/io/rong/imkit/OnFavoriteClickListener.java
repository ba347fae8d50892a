/*
 * Callback that the 保存 long-press action invokes with the pressed message.
 */
package io.rong.imkit;

import io.rong.imkit.model.UIMessage;

public interface OnFavoriteClickListener {
    /**
     * 在消息长按菜单中点击"保存"时回调。
     */
    void onFavorite(UIMessage message);
}
