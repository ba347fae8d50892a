/*
 * Renders a time separator row: bind turns the model's timestamp into a formatted date string and
 * adds a forenoon or afternoon label chosen by the hour.
 */
package cn.galsalor.classinsdk.classroom.message.holder;

import android.widget.TextView;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.adapter.MessageAdapter;
import cn.galsalor.classinsdk.classroom.model.AbsMessage;
import cn.galsalor.classinsdk.classroom.model.TimestampMessage;
import cn.galsalor.classinsdk.classroom.util.DateFormatter;
import cn.galsalor.classinsdk.classroom.util.TimeSplitter;

import java.util.Date;

/**
 * 时间戳 ViewHolder
 */

public class TimestampViewHolder extends BaseMessageViewHolder {

	TextView textView;

	/**
	 * Field initializers run after the super constructor, so itemView already exists here, and the
	 * labels are read once per holder.
	 */
	final String afternoonLabel = itemView.getContext().getString(R.string.afternoon);
	final String forenoonLabel = itemView.getContext().getString(R.string.forenoon);

	public TimestampViewHolder(MessageAdapter adapter) {
		super(adapter.inflateItemView(-108));
		textView = (TextView) itemView.findViewById(R.id.tv_msg);
	}

	public static TimestampViewHolder create(MessageAdapter adapter) {

		return new TimestampViewHolder(adapter);
	}

	@Override
	public void bind(AbsMessage model) {

		TimestampMessage timestampMessage = (TimestampMessage) model;

		Date date = new Date(timestampMessage.getTimestamp());
		DateFormatter dateFormatter = DateFormatter.INSTANCE;
		String messageTime = dateFormatter.formatDate(itemView.getContext(), date, true);
		int hour = TimeSplitter.split(timestampMessage.getTimestamp())[3];
		// Hours below 12 take the forenoon label and all others take the afternoon label.
		String pmOrAm = hour < 12 ? forenoonLabel : afternoonLabel;
		// The label goes before the last space, so "A B" becomes "A label B"; without a space, the
		// label and one space are put in front.
		if(messageTime.contains(" ")){
			StringBuilder stringBuilder = new StringBuilder(messageTime);
			stringBuilder.insert(messageTime.lastIndexOf(" "), " " + pmOrAm);
			textView.setText(stringBuilder.toString());
		}else{
			textView.setText(pmOrAm + " " + messageTime );
		}


	}
}
