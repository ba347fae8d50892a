/*
 * Handles a downloaded board background: it shows the image, tags the layout with its key, and
 * sends it on as an encoded ThemeInfo buffer through the skin listener.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.galsalor.classinsdk.classroom.model.ThemeInfo;
import cn.galsalor.classinsdk.classroom.util.StringUtils;
import cn.galsalor.classinsdk.loader.IClassInCallBack;

import java.io.ByteArrayOutputStream;

class ThemeImageCallback implements IClassInCallBack {
    final ClassSkinManager owner;
    final String imageKey;

    ThemeImageCallback(ClassSkinManager owner, String imageKey) {
        this.owner = owner;
        this.imageKey = imageKey;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        owner.backgroundLayout.setVisibility(View.VISIBLE);
        owner.backgroundLayout.setTag(imageKey);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        owner.backgroundLayout.setBackground(drawable);
        ThemeInfo themeInfo = new ThemeInfo();
        themeInfo.setVersion((byte) 0x02);
        // The file name is the current device time in seconds plus ".edt", and its size field
        // counts UTF-8 bytes rather than characters.
        themeInfo.setFileName((System.currentTimeMillis() / 1000) + ".edt");
        themeInfo.setFileNameSize(StringUtils.utf8Length(themeInfo.getFileName()));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 is ignored and the full image is stored.
        drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 0, baos);
        byte[] buffer = baos.toByteArray();
        themeInfo.setBgImageData(buffer);
        themeInfo.setBgImageDataSize(buffer.length);
        // The listener receives the whole encoded ThemeInfo with the PNG inside it, not the raw
        // image bytes.
        buffer = themeInfo.encode();
        if(owner.listener != null) {
            owner.listener.onSkinDataReady(buffer);
        }
        // Has no effect when a custom skin is loaded.
        owner.setTheme(true);
    }

    @Override
    public void onFail(Throwable e) {
    }
}
