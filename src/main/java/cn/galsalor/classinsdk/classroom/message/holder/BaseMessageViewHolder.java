/*
 * Common base for the chat message view holders: it pairs a RecyclerView holder with the bind
 * contract and exposes the inflated item view to subclasses.
 */
package cn.galsalor.classinsdk.classroom.message.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galsalor.classinsdk.classroom.model.AbsMessage;

/**
 * 消息的viewHolder 基类
 */

public abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder implements MessageBinder<AbsMessage> {

    public BaseMessageViewHolder(View v) {
        super(v);
    }

    public View getItemView() {
        return itemView;
    }
}
