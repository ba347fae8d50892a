/*
 * Loads Weex image URLs into ImageViews with Glide, always posting the work to the UI thread
 * through the Weex SDK manager.
 */
package com.ixvora.student.weex.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvora.student.BaseApplication;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class ImageLoaderAdapter implements IWXImgLoaderAdapter {


    @Override
    public void setImage(final String url, final ImageView imageView, WXImageQuality imageQuality, WXImageStrategy wxImageStrategy) {
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Views without layout params yet are skipped, since their size cannot be checked.
                if (imageView == null || imageView.getLayoutParams() == null) {
                    return;
                }
                // An empty URL clears any image already in the view.
                if (TextUtils.isEmpty(url)) {
                    imageView.setImageBitmap(null);
                    return;
                }
                String newUrl = url;
                if (newUrl.startsWith("//")) {
                    newUrl = "http:" + url;
                }
                // Loads only into views with positive explicit width and height; match_parent and
                // wrap_content are negative constants, so such views, like zero-sized ones, keep
                // their current image.
                if (imageView.getLayoutParams().width>0&&imageView.getLayoutParams().height>0) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(BaseApplication.getBaseApplication())
                            .load(newUrl)
                            .apply(new RequestOptions().centerCrop())
                            .into(imageView);
                }
            }
        }, 0);
    }
}
