/*
 * Binds chat messages to RecyclerView rows, choosing one layout per message kind and filling in
 * its text. The multi-type delegate set up in the constructor maps each message's MsgType to a
 * numeric view type, and the registration chain maps that number to a layout resource.
 * BaseQuickAdapter inflates that layout and then calls convert on every bind. convert runs the
 * text, media and audio steps in turn on the same view holder, so each layout reached must carry
 * the view ids those steps use.
 */
package module.classroom.sxclive.adapter;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

import module.classroom.sxclive.R;
import module.classroom.sxclive.bean.AudioMsgBody;
import module.classroom.sxclive.bean.ChatMessage;
import module.classroom.sxclive.bean.FileMsgBody;
import module.classroom.sxclive.bean.ImageMsgBody;
import module.classroom.sxclive.bean.MsgBody;
import module.classroom.sxclive.bean.MsgType;
import module.classroom.sxclive.bean.TextMsgBody;
import module.classroom.sxclive.bean.VideoMsgBody;
import module.classroom.sxclive.widget.MessageFormatter;

public class ChatAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {

    /**
     * Layout resources for each row kind; a layout is tied to a row kind only through the
     * view-type number it is registered with in the constructor, not through its name.
     */
    private static final int ITEM_TEXT_SEND_LAYOUT = R.layout.item_text_send;
    private static final int ITEM_TEXT_RECEIVE_LAYOUT = R.layout.item_text_receive;
    private static final int ITEM_IMAGE_SEND_LAYOUT = R.layout.item_image_send;
    private static final int ITEM_IMAGE_RECEIVE_LAYOUT = R.layout.item_image_receive;
    private static final int ITEM_VIDEO_SEND_LAYOUT = R.layout.item_video_send;
    private static final int ITEM_VIDEO_RECEIVE_LAYOUT = R.layout.item_video_receive;
    private static final int ITEM_FILE_SEND_LAYOUT = R.layout.item_file_send;
    private static final int ITEM_FILE_RECEIVE_LAYOUT = R.layout.item_file_receive;
    private static final int ITEM_AUDIO_RECEIVE_LAYOUT = R.layout.item_audio_receive;
    private static final int ITEM_AUDIO_SEND_LAYOUT = R.layout.item_audio_send;
    private static final int ITEM_DISCUSS_TEXT_RECEIVE_LAYOUT = R.layout.item_iscuss_text_receive;
    private static final int ITEM_TIME_TEXT_RECEIVE_LAYOUT = R.layout.item_time_text_receive;
    private static final int ITEM_FORBIDDEN_TEXT_RECEIVE_LAYOUT = R.layout.item_forbidden_text_receive;
    private static final int ITEM_NON_COMPLIANCE_TEXT_RECEIVE_LAYOUT = R.layout.item_non_compliance_text_receive;

    public ChatAdapter(List<ChatMessage> chatMessages) {
        super(chatMessages);

        setMultiTypeDelegate(new MultiTypeDelegate<ChatMessage>() {
            @Override
            protected int getItemType(ChatMessage chatMessage) {
                // Each returned number must match a registerItemType call below. Open and close
                // discussion both give 11, and both forbidden types give 13, so each pair shares
                // one layout. For example, a TEXT message yields 2, which selects
                // item_text_receive, and a type matched by no branch yields 0.
                if (MsgType.TEXT == chatMessage.getMsgType()) {
                    //如果是文本
                    return 2;
                } else if (MsgType.IMAGE == chatMessage.getMsgType()) {
                    //如果是图片
                    return 4;
                } else if (MsgType.OPENDISCUSS == chatMessage.getMsgType()) {
                    //开启讨论

                    return 11;
                } else if (MsgType.ClOSEDISCUSS == chatMessage.getMsgType()) {
                    //关闭讨论
                    return 11;
                } else if (MsgType.TIME == chatMessage.getMsgType()) {
                    return 12;
                } else if (MsgType.OEPNFORBIDDEN == chatMessage.getMsgType()) {
                    return 13;
                }else if (MsgType.CLOSEFORBIDDEN == chatMessage.getMsgType()) {
                    return 13;
                }else if (MsgType.NonCompliant == chatMessage.getMsgType()) {
                    return 14;
                }else
                    return 0;
            }
        });
        // Each call only binds a view-type number to a layout, so the order of the chain does not
        // matter: 12 may come before 11, and 10 may come last.
        getMultiTypeDelegate().registerItemType(1, ITEM_TEXT_SEND_LAYOUT)
                .registerItemType(2, ITEM_TEXT_RECEIVE_LAYOUT)
                .registerItemType(3, ITEM_IMAGE_SEND_LAYOUT)
                .registerItemType(4, ITEM_IMAGE_RECEIVE_LAYOUT)
                .registerItemType(5, ITEM_VIDEO_SEND_LAYOUT)
                .registerItemType(6, ITEM_VIDEO_RECEIVE_LAYOUT)
                .registerItemType(7, ITEM_FILE_SEND_LAYOUT)
                .registerItemType(8, ITEM_FILE_RECEIVE_LAYOUT)
                .registerItemType(9, ITEM_AUDIO_SEND_LAYOUT)
                .registerItemType(12, ITEM_TIME_TEXT_RECEIVE_LAYOUT)
                .registerItemType(11, ITEM_DISCUSS_TEXT_RECEIVE_LAYOUT)
                .registerItemType(13, ITEM_FORBIDDEN_TEXT_RECEIVE_LAYOUT)
                .registerItemType(14, ITEM_NON_COMPLIANCE_TEXT_RECEIVE_LAYOUT)
                .registerItemType(10, ITEM_AUDIO_RECEIVE_LAYOUT)

        ;

    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {

        bindTextContent(helper, item);
        bindMediaBody(helper, item);
        bindAudioView(helper, item);

    }

    private void bindMediaBody(BaseViewHolder helper, ChatMessage message) {
        final MsgBody body = message.getBody();
        if (body instanceof TextMsgBody || body instanceof AudioMsgBody || body instanceof VideoMsgBody || body instanceof FileMsgBody) {
            message.getSendStatus();
        } else if (body instanceof ImageMsgBody) {

        }

    }

    private void bindTextContent(BaseViewHolder helper, ChatMessage message) {
        // getMsgType() is dereferenced, so a message without a type throws NullPointerException.
        // For TEXT, the body is cast to TextMsgBody, so any other body class throws
        // ClassCastException.
        if (message.getMsgType().equals(MsgType.TEXT)) {
            TextMsgBody textMsgBody = (TextMsgBody) message.getBody();
            String chatContent = textMsgBody.getMessage();
            // The formatted content is appended to the span builder held by the body itself, and
            // that builder is what the view shows, so anything the builder already holds stays in
            // front of the formatted text.
            SpannableStringBuilder str = textMsgBody.getmSpan();
            SpannableStringBuilder messageSpannable = MessageFormatter.format(mContext, chatContent);
            str.append(messageSpannable);

            helper.setText(R.id.chat_item_content_text, str);

        } else if (message.getMsgType().equals(MsgType.IMAGE) || message.getMsgType().equals(MsgType.TEXTIMAGE)) {

        } else {
            // Discussion, time, forbidden and non-compliant rows all come here and show the body's
            // plain message, so their layouts must contain chat_item_content_text.
            String chatContent = message.getBody().getMessage();
            helper.setText(R.id.chat_item_content_text, chatContent);
        }
    }

    private void bindAudioView(BaseViewHolder helper, ChatMessage message) {
        if (!(message.getBody() instanceof AudioMsgBody)) {
            return;
        }
        // BaseQuickAdapter reports taps on rlAudio to its item-child click listener with this
        // row's position. Non-audio rows return above, so their rlAudio is not wired.
        helper.addOnClickListener(R.id.rlAudio);
    }

}
