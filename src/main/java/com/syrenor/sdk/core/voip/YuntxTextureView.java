package com.syrenor.sdk.core.voip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView base of the SDK's camera preview.
 */
public class YuntxTextureView extends TextureView {

    public YuntxTextureView(Context context) {
        super(context);
    }

    public YuntxTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YuntxTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean surfaceAvailable;

    /** Marks that the texture can be drawn on. */
    protected void notifySurfaceAvailable() {
        surfaceAvailable = true;
    }

    public boolean isSurfaceAvailable() {
        return surfaceAvailable;
    }
}
