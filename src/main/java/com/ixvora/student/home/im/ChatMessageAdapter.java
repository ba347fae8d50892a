/*
 * Binds SYSTEM messages into reminder rows. Each message's content is encoded to JSON: "content"
 * becomes the body text, the sent time is formatted when positive, and a non-empty "extra" JSON
 * supplies a title and an avatar URL that Glide loads as a circle. The detail view is shown only
 * when "extra" is present. Any parse failure is printed and leaves the row with whatever was bound
 * before the failure.
 */
package com.ixvora.student.home.im;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ixvora.student.R;
import com.ixvora.student.ui.recycleview.BaseAdapter;
import com.ixvora.student.ui.recycleview.BaseViewHolder;

import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ChatMessageAdapter extends BaseAdapter<ChatMessageAdapter.MessageVH, Message> {

    public ChatMessageAdapter(Context context, List<Message> datas) {
        super(context, datas);
    }

    @NonNull
    @Override
    public MessageVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, null);
        return new MessageVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageVH holder, int position) {
        super.onBindViewHolder(holder, position);
        // Here data is the adapter's message list; the local byte array declared just below
        // shadows that name for the rest of the method.
        final Message message = data.get(position);
        if (message == null) {
            return;
        }
        byte[] data = message.getContent().encode();
        if (data != null) {
            try {
                String jsonStr = new String(data, StandardCharsets.UTF_8);
                JSONObject jsonObject = new JSONObject(jsonStr);
                String content = jsonObject.optString("content");
                holder.message.setText(content);
                long sendTime = message.getSentTime();
                // The time text is only set for a positive timestamp, so a zero time leaves the
                // view's existing text in place.
                if (sendTime > 0) {
                    // The pattern gives month and day, the AM/PM marker of the default locale,
                    // then 24-hour time.
                    String sendTimeNew = formatDate(sendTime, "MM月dd日 aaHH:mm");
                    holder.time.setText(sendTimeNew);
                }
                String extra = jsonObject.optString("extra");
                // Hiding the detail view for rows without "extra" matters because holders are
                // reused across positions.
                if (!TextUtils.isEmpty(extra)) {
                    holder.detail.setVisibility(View.VISIBLE);
                    JSONObject jsonData = new JSONObject(extra);
                    String title = jsonData.optString("title");
                    holder.tips.setText(title);
                    String coachUrl = jsonData.optString("coachUrl");
                    Glide.with(mContext).load(coachUrl).apply(new RequestOptions()
                            .transform(new CircleCrop())
                            .placeholder(R.drawable.icon_head_w)
                            .error(R.drawable.icon_head_w)).into(holder.img);
                } else {
                    holder.detail.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a new SimpleDateFormat with the default locale on each call, so no formatter state
     * is shared between rows; an empty result is returned as "".
     */
    public static String formatDate(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String result = format.format(date);
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so binding does not search
     * the layout again.
     */
    public class MessageVH extends BaseViewHolder {
        ImageView img;
        TextView tips;
        TextView time;
        TextView message;
        TextView detail;

        public MessageVH(View itemView) {
            super(itemView);
            tips = (TextView) itemView.findViewById(R.id.tv_tip);
            detail = (TextView) itemView.findViewById(R.id.tv_detail);
            message = (TextView) itemView.findViewById(R.id.tv_content);
            img = (ImageView) itemView.findViewById(R.id.img_user_head);
            time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
