/*
 * Receives a downloaded bitmap for one skin image and sets it as the background of the view that
 * ClassSkinManager.applyImage chose for it.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.galsalor.classinsdk.classroom.ClassRoomActivity;
import cn.galsalor.classinsdk.loader.IClassInCallBack;

class ActivityBackgroundCallback implements IClassInCallBack {
    final ClassSkinManager skinManager;
    final ClassRoomActivity activity;
    final View backgroundView;

    ActivityBackgroundCallback(final ClassSkinManager skinManager, final ClassRoomActivity activity, final View backgroundView) {

        this.skinManager = skinManager;
        this.activity = activity;
        this.backgroundView = backgroundView;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // The download can finish after the activity has closed; the bitmap is then dropped
        // instead of being applied to its views.
        if (activity.isFinishing() || activity.isDestroyed())
            return;

        backgroundView.setBackground(new BitmapDrawable(bitmap));
    }

    /**
     * A failed download leaves the view's current background unchanged.
     */
    @Override
    public void onFail(Throwable e) {
    }
}
