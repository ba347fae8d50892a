/* Stand-in for the Rong IM SDK (IMKit): not the real library; a small working replacement of the chat screens. */
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A portrait view: shows the picture at a local address, else the given default. */
public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String imageUri, int defaultResId) {
        if (TextUtils.isEmpty(imageUri) || !imageUri.startsWith("file")) {
            setImageResource(defaultResId);
        } else {
            setImageURI(Uri.parse(imageUri));
        }
    }

    public void setAvatar(Uri imageUri) {
        setAvatar(imageUri == null ? null : imageUri.toString(), 0);
    }
}
