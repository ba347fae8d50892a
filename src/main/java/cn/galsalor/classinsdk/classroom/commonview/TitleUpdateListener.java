/*
 * A ResizeListener that calls the CommonTitleView's relayoutTitle directly inside onSizeChanged,
 * while the layout pass is still running. TitleRelayoutListener posts the same call to uiHandler
 * instead. Its measure and layout callbacks do nothing.
 */
package cn.galsalor.classinsdk.classroom.commonview;

class TitleUpdateListener implements ResizeLayout.ResizeListener {
    final CommonTitleView titleView;

    TitleUpdateListener(CommonTitleView commonTitleView) {
        this.titleView = commonTitleView;
    }

    @Override // cn.galsalor.classinsdk.classroom.commonview.ResizeLayout.ResizeListener
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    }

    @Override // cn.galsalor.classinsdk.classroom.commonview.ResizeLayout.ResizeListener
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.titleView.relayoutTitle();
    }

    @Override // cn.galsalor.classinsdk.classroom.commonview.ResizeLayout.ResizeListener
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
