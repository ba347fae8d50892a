/*
 * Empty row holder: it asks the adapter for the view of type -100 and binds nothing, so the row
 * shows only its inflated layout, whatever the model.
 */
package cn.galsalor.classinsdk.classroom.message.holder;

import cn.galsalor.classinsdk.classroom.adapter.MessageAdapter;
import cn.galsalor.classinsdk.classroom.model.AbsMessage;

/**
 * 消息占位ViewHolder
 */

public class PlaceholderViewHolder extends BaseMessageViewHolder {
    public PlaceholderViewHolder(MessageAdapter adapter) {
        super(adapter.inflateItemView(-100));
    }

    public static PlaceholderViewHolder create(MessageAdapter adapter) {

        return new PlaceholderViewHolder(adapter);
    }

    @Override
    public void bind(AbsMessage model) {

    }
}
