/*
 * A ResizeListener that acts only on size changes. It posts a RelayoutTask to the
 * CommonTitleView's uiHandler, so relayoutTitle runs on a later message rather than inside the
 * layout pass.
 */
package cn.galsalor.classinsdk.classroom.commonview;

import android.view.View;

class TitleRelayoutListener implements ResizeLayout.ResizeListener {
    final CommonTitleView titleView;

    TitleRelayoutListener(CommonTitleView commonTitleView) {
        this.titleView = commonTitleView;
    }

    @Override // cn.galsalor.classinsdk.classroom.commonview.ResizeLayout.ResizeListener
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View.MeasureSpec.getMode(widthMeasureSpec);
        View.MeasureSpec.getSize(widthMeasureSpec);
        View.MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override // cn.galsalor.classinsdk.classroom.commonview.ResizeLayout.ResizeListener
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A separate task is queued for each size change, and none are merged.
        this.titleView.uiHandler.post(new RelayoutTask(this));
    }

    @Override // cn.galsalor.classinsdk.classroom.commonview.ResizeLayout.ResizeListener
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
