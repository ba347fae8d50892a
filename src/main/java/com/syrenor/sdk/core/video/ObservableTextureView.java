/*
 * A TextureView subclass that registers itself as its own surface listener. When a surface becomes
 * available, it calls notifySurfaceAvailable and then an optional TextureChangeCallback.
 */
package com.syrenor.sdk.core.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.voip.YuntxTextureView;

/**
 * A texture view that exposes changes to its {@link android.graphics.SurfaceTexture}.
 */
@TargetApi(14)
public class ObservableTextureView extends YuntxTextureView implements TextureView.SurfaceTextureListener {
	public static final String logTag = Logger.getTag(ObservableTextureView.class);
	/**
	 * Set once during construction and not updated when a surface later becomes available.
	 */
	public SurfaceTexture surfaceTexture;
	protected TextureChangeCallback textureChangeCallback;

	public interface TextureChangeCallback{
		void onSurfaceReady(SurfaceTexture surface);
	}


	public ObservableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initListener();
    }
    
    public ObservableTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

		initListener();
    }
    
	private void initListener() {
		// The view listens to itself; setting another listener later would bypass the callbacks
		// here.
		setSurfaceTextureListener(this);

		surfaceTexture = getSurfaceTexture();
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		Logger.debug(logTag,"onSurfaceTextureAvailable");

		// The base-class notification runs before the optional callback, which receives the new
		// surface.
		notifySurfaceAvailable();
		if(textureChangeCallback !=null){
			textureChangeCallback.onSurfaceReady(surface);
		}

	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		Logger.debug(logTag,"onSurfaceTextureSizeChanged");

	
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Logger.debug(logTag,"onSurfaceTextureDestroyed");

		// Returning false tells TextureView not to release the SurfaceTexture itself.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	
	}

	/**
	 * Null clears the callback; a set callback fires on the next availability, not for a surface
	 * that already exists.
	 */
	public void setTextureChangeCallback(TextureChangeCallback textureChangeCallback) {
		this.textureChangeCallback = textureChangeCallback;
	}

}
