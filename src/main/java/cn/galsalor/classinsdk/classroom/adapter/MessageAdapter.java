/*
 * Feeds a chat list: it holds the messages, picks a layout and holder for each message type, and
 * inserts a timestamp separator before a new message when enough time has passed since the
 * previous one. addMessage appends and scrolls to the end. replaceMessages swaps the whole list
 * without adding separators. lastTimeParts carries the previous message's time between calls, and
 * each addMessage updates it.
 */
package cn.galsalor.classinsdk.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.message.holder.BaseMessageViewHolder;
import cn.galsalor.classinsdk.classroom.message.holder.ImageMessageViewHolder;
import cn.galsalor.classinsdk.classroom.message.holder.PlaceholderViewHolder;
import cn.galsalor.classinsdk.classroom.message.holder.SessionTextViewHolder;
import cn.galsalor.classinsdk.classroom.message.holder.SystemNoticeViewHolder;
import cn.galsalor.classinsdk.classroom.message.holder.TimestampViewHolder;
import cn.galsalor.classinsdk.classroom.model.AbsMessage;
import cn.galsalor.classinsdk.classroom.model.EEOMessage;
import cn.galsalor.classinsdk.classroom.model.SessionMessage;
import cn.galsalor.classinsdk.classroom.model.TimestampMessage;
import cn.galsalor.classinsdk.classroom.util.FileUtils;
import cn.galsalor.classinsdk.classroom.util.TimeSplitter;
import cn.galsalor.protocol.model.CrMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the chat message list
 */
public class MessageAdapter<T extends AbsMessage>
        extends RecyclerView.Adapter {

    public List<CrMemberInfo> memberList = new ArrayList<>();

    private List<T> messages = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    /**
     * Time parts of the last message passed to addMessage; null means the next message always gets
     * a separator.
     */
    private int[] lastTimeParts;
    MessageListener listener;


    public MessageAdapter(
            Context context,
            RecyclerView recyclerView,
            List<CrMemberInfo> members,
            int[] lastTimeParts) {
        messages.clear();
        this.context = context;
        this.recyclerView = recyclerView;
        this.memberList = members;
        this.lastTimeParts = lastTimeParts;
        this.inflater = LayoutInflater.from(context);
    }

    public List<CrMemberInfo> getMemberList() {
        return memberList;
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The message type doubles as the view type, and createHolder and inflateItemView switch
        // on the same codes.
        return messages.get(position).getMessageType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns BaseMessageViewHolder
        // instances.
        bindHolder((BaseMessageViewHolder) holder, position);
    }

    /**
     * Add a message to the list, preceded by a timestamp item when needed
     *
     * @param t the message
     */
    public void addMessage(T t) {
        // Every message added here must be a SessionMessage, or the cast throws. Its update time
        // decides the separator, and the call also moves lastTimeParts forward.
        AbsMessage timestampMessage = createTimestampMessage(((SessionMessage) t).getMessage().getUpdated());
        // Recorded before either add, so the inserted range covers one item, or two when a
        // separator goes in first.
        int start = messages.size();
        if (timestampMessage != null) {
            messages.add((T) timestampMessage);
        }
        messages.add(t);

        // report every item added and scroll to the end of the list
        notifyItemRangeInserted(start, messages.size() - start);
        // At least one item was just added, so the last index is never negative.
        recyclerView.smoothScrollToPosition(messages.size() - 1);
    }

    @Override
    public BaseMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(viewType);
    }


    /**
     * Collects a local file path for each image message, skipping entries with no EEOMessage.
     */
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        for (T message : messages) {
            EEOMessage eeoMessage = message.getMessage();
            if (eeoMessage == null) {
                continue;
            }
            // only image messages
            if (message.getMessageType() != 1) {
                continue;
            }
            // For example, content "a.png" resolves through getExternalPath("message/a.png").
            String path = FileUtils.getExternalPath(String.format("message/%s", eeoMessage.getContent()));
            urls.add(path);
        }
        return urls;
    }


    /**
     * Replaces the list as given: no separators are inserted, and lastTimeParts is left unchanged.
     */
    public void replaceMessages(List<T> newMessages) {
        messages.clear();
        messages.addAll(newMessages);
        notifyDataSetChanged();
        // 刷新后定位到最后一项
        recyclerView.scrollToPosition(messages.size() - 1);
    }

    /**
     * Bind data to item holder
     *
     * @param holder the holder
     * @param pos    the data index
     */
    public void bindHolder(BaseMessageViewHolder holder, int pos) {
        holder.bind(messages.get(pos));
    }

    /**
     * Inflate an item view from its type
     *
     * @param type type of view holder
     * @return the view
     */
    public View inflateItemView(int type) {
        // Uses the same type codes as createHolder, and unknown codes fall back to a placeholder
        // layout. The list is passed as the parent but not attached to, so layout params resolve
        // against it.
        View view;
        switch (type) {
            case 0: // text
                view = inflater.inflate(R.layout.item_classroom_chat_text, recyclerView, false);
                break;
            case 1: // image
                view = inflater.inflate(R.layout.item_classroom_chat_image, recyclerView, false);
                break;
            case -108: // timestamp
                view = inflater.inflate(R.layout.item_session_system_notification, recyclerView, false);
                break;
            case -1: // system
                view = inflater.inflate(R.layout.classroom_system_message, recyclerView, false);
                break;
            default:
                view = inflater.inflate(R.layout.item_session_unknown, recyclerView, false);
                break;
        }
        return view;
    }

    /**
     * Create holder for an item view (per-type)
     *
     * @param type the message type
     * @return the item view holder
     */
    private BaseMessageViewHolder createHolder(int type) {
        // Any type without a case gets a PlaceholderViewHolder, so a new message type needs a case
        // here and in inflateItemView.
        BaseMessageViewHolder ret;
        switch (type) {
            case 0: // text
                ret = SessionTextViewHolder.create(this);
                break;
            case 1: // image
                ret = ImageMessageViewHolder.create(this);
                break;
            case -108: // timestamp
                ret = TimestampViewHolder.create(this);
                break;
            case -1: // system
                ret = SystemNoticeViewHolder.create(this);
                break;
            default:
                ret = PlaceholderViewHolder.create(this);
                break;
        }
        return ret;
    }

    /**
     * 创建时间分隔符item的Message对象
     *
     * @param mills 时间戳
     * @return 创建的时间分隔符item
     */
    private AbsMessage createTimestampMessage(long mills) {
        // The split result is compared index by index: parts 0 to 3 must match exactly, while part
        // 4 may differ by less than 2.
        int[] times = TimeSplitter.split(mills);

        // 不连续真正间隔超过2分钟，显示
        TimestampMessage timestampMessage = null;
        // If parts 0 to 3 are equal and part 4 goes from 10 to 11, no separator is made; from 10
        // to 12, one is. A smaller part 4 gives a negative difference and no separator.
        if (lastTimeParts == null ||
                times[0] != lastTimeParts[0] ||
                times[1] != lastTimeParts[1] ||
                times[2] != lastTimeParts[2] ||
                times[3] != lastTimeParts[3] ||
                times[4] - lastTimeParts[4] >= 2) {
            timestampMessage = TimestampMessage.newInstance(mills);
        }
        // Stored even when no separator is made, so the gap is measured from the previous message,
        // not the last separator. Messages spaced 1 apart in part 4 never get one while parts 0 to
        // 3 stay the same.
        lastTimeParts = times;
        return timestampMessage;
    }


    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * Compares the given value with each SessionMessage's message id and sets status 1 on every
     * match, not just the first. Each matching row is refreshed on its own.
     */
    public void markSent(long time) {
        for (int i = 0; i < messages.size(); i++) {
            if (this.messages.get(i) instanceof SessionMessage) {
                T item = (T) this.messages.get(i);
                if (time == item.getMessage().getMessageId()) {
                    ((T) item).getMessage().setStatus(1);
                    notifyItemChanged(i);
                }
            }
        }
    }

    public interface MessageListener {

    }
}
