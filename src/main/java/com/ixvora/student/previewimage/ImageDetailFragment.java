/*
 * Shows one image in a zoomable PhotoView, loaded by Glide, with a spinner until the load ends.
 * newInstance stores the URL in the arguments, onCreate reads it back, and onActivityCreated loads
 * it once the views from onCreateView exist. Tapping the photo calls the dismiss listener if one
 * is set, otherwise it finishes the host activity. The lifecycle and visibility overrides forward
 * each event to VdsAgent after the framework call.
 */
package com.ixvora.student.previewimage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.K12App;
import com.ixvora.student.R;
import com.ixvora.student.view.photoview.PhotoView;
import com.ixvora.student.view.photoview.PhotoViewAttacher;

@Instrumented
public class ImageDetailFragment extends Fragment {

    private String imageUrl;
    private PhotoView photoView;
    private ProgressBar loadingBar;
    private ImageDetailFragment.OnImageDismissListener listener;

    /**
     * The URL goes into the arguments Bundle rather than a field, because the framework keeps
     * arguments when it recreates the fragment.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was created without arguments.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // image layout
        View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        photoView = v.findViewById(R.id.image);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Without a listener, for example on a fragment recreated by the framework, a tap
                // closes the whole activity.
                if (listener != null) {
                    listener.onImageDismiss();
                } else {
                    getActivity().finish();
                }
            }
        });
        loadingBar = v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!imageUrl.startsWith("http")) {
            imageUrl = "file://" + imageUrl;
        }
        photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Using the application context means the request is not tied to this fragment's
        // lifecycle.
        Glide.with(K12App.getBaseApplication())
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        K12App.toast("加载失败");
                        loadingBar.setVisibility(View.GONE);
                        // Returning false lets Glide continue its normal failure handling on the
                        // target after the toast.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return hideLoading(resource, model, target, dataSource, isFirstResource);
                    }

                    public boolean hideLoading(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loadingBar.setVisibility(View.GONE);
                        // Returning false lets Glide still set the drawable into photoView.
                        return false;
                    }
                })
                .into(photoView);
    }

    /**
     * Not saved in any state, so it must be set again on each new instance.
     */
    public void setListener(OnImageDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    public interface OnImageDismissListener {
        void onImageDismiss();
    }

}
