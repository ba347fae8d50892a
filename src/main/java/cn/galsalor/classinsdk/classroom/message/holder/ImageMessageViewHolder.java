/*
 * Shows an image message in a chat list row. bind casts the model to SessionMessage, picks the
 * left or right bubble, loads a size-capped thumbnail from the local message folder and fills in
 * the sender's nickname from the adapter's member list. The bubble must be laid out first, because
 * layoutBubble sets contentView and nicknameView, which the rest of bind reads. A tap on the image
 * opens the adapter's image URL list at the position of this row's image path.
 */
package cn.galsalor.classinsdk.classroom.message.holder;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galsalor.classinsdk.R;
import cn.galsalor.classinsdk.classroom.adapter.MessageAdapter;
import cn.galsalor.classinsdk.classroom.model.AbsMessage;
import cn.galsalor.classinsdk.classroom.model.SessionMessage;
import cn.galsalor.classinsdk.classroom.util.FileUtils;
import cn.galsalor.classinsdk.classroom.util.PhoneMasker;
import cn.galsalor.classinsdk.loader.ClassInMediaLoader;
import cn.galsalor.protocol.model.CrMemberInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.List;

public class ImageMessageViewHolder extends BaseMessageViewHolder implements View.OnClickListener {

	private SessionMessage message;
	private MessageAdapter adapter;

	private View contentView;
	private TextView nicknameView;
	private ImageView imageView;
	/**
	 * Local file path of the current image, or null when the message has no content; onClick looks
	 * this path up in the adapter's URL list.
	 */
	private String imagePath;

	public ImageMessageViewHolder(MessageAdapter adapter) {
		// Requests the item view for type 1 from the adapter.
		super(adapter.inflateItemView(1));
		this.adapter = adapter;
	}

	public static ImageMessageViewHolder create(MessageAdapter adapter) {

		return new ImageMessageViewHolder(adapter);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.iv_image) {

			List<String> urls = adapter.getImageUrls();
			// indexOf gives -1 when the path is not in the list, and that index is passed on
			// unchanged.
			int urlIndex = urls.indexOf(imagePath);

			ClassInMediaLoader.getInstance().showPhotoView(v.getContext(), urls, urlIndex);
		}
	}

	@Override
	public void bind(AbsMessage model) {
		// Assigned before layoutBubble, which reads this field to decide whether the error icon
		// shows.
		message = (SessionMessage) model;

		layoutBubble(message.isSender(), message.getChatType());

		imageView = (ImageView) contentView.findViewById(R.id.iv_image);
		imageView.setOnClickListener(this);

		String name = null;
		loadImage(message.getMessage().getContent(), imageView, message.isSender());
		List<CrMemberInfo> crMemberInfoList = adapter.getMemberList();
		// The loop does not stop at a match, so the last member with the sender's uid wins; with
		// no match the name stays null.
		for (int i = 0; i < crMemberInfoList.size(); i++) {
			CrMemberInfo crMemberInfo = crMemberInfoList.get(i);
			if (message.getMessage().getFromId() == crMemberInfo.getUid()) {
				name = crMemberInfo.getNickname();
				// Members without a nickname are shown by their masked mobile number.
				if (TextUtils.isEmpty(name)){
					name =PhoneMasker.mask(crMemberInfo.getMobile());

				}
			}
		}
		nicknameView.setText(name);

	}

	/**
	 * Sizes the ImageView from the local file's dimensions, then loads a thumbnail of that size.
	 * If the URL is empty or the file is missing, the view is cleared.
	 */
	private void loadImage(String imageUrl, ImageView imageView, boolean isSender) {
		// Reset first so a recycled holder does not keep the previous row's path or picture.
		imagePath = null;
		imageView.setImageDrawable(null);
		if (!TextUtils.isEmpty(imageUrl)) {
			imagePath = FileUtils.getExternalPath(String.format("message/%s", imageUrl));
			File file = new File(imagePath);
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A bounds-only decode fills outWidth and outHeight without allocating the bitmap.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, options);
				int width = options.outWidth;
				int height = options.outHeight;

				int maxWidthHeight = 300;
				// The longer side is capped at 300 and the other side is scaled in proportion:
				// 600x400 becomes 300x200, and 400x800 becomes 150x300. A square takes the width
				// branch.
				int max = Math.max(width, height);
				int imgWidth = width;
				int imgHeight = height;
				if (max == imgWidth) {
					if (imgWidth > maxWidthHeight) {
						imgHeight = maxWidthHeight * imgHeight / imgWidth;
						imgWidth = maxWidthHeight;
					}
				} else {
					if (imgHeight > maxWidthHeight) {
						imgWidth = maxWidthHeight * imgWidth / imgHeight;
						imgHeight = maxWidthHeight;
					}
				}
				// A failed decode leaves both sizes at -1, which passes the caps untouched and is
				// replaced by 300 here.
				if (imgWidth < 0) {
					imgWidth = maxWidthHeight;
				}
				if (imgHeight < 0) {
					imgHeight = maxWidthHeight;
				}

				// The same capped size goes to the view's layout and to the thumbnail request.
				ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

				layoutParams.width = imgWidth;
				layoutParams.height = imgHeight;
				imageView.setLayoutParams(layoutParams);

				ClassInMediaLoader.getInstance().displayThumbnail(imageView,imagePath,imgWidth,imgHeight);
			}
		}
	}

	private void layoutBubble(boolean isSender, int chatType) {
		if (!isSender) {
			contentView = getItemView().findViewById(R.id.left_content);
			contentView.setVisibility(View.VISIBLE);

			getItemView().findViewById(R.id.right_content).setVisibility(View.GONE);
		} else {
			contentView = getItemView().findViewById(R.id.right_content);
			contentView.setVisibility(View.VISIBLE);

			// On an outgoing message, status 2 shows the error icon.
			int error = message.getMessage().getStatus() == 2 ? View.VISIBLE : View.GONE;
			getItemView().findViewById(R.id.iv_msg_error).setVisibility(error);

			getItemView().findViewById(R.id.left_content).setVisibility(View.GONE);
		}
		// Looked up inside the chosen bubble, so the name goes to the visible side.
		nicknameView = (TextView) contentView.findViewById(R.id.tv_nickname);


	}
}
