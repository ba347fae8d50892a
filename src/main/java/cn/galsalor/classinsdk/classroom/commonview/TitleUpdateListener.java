package cn.galsalor.classinsdk.classroom.commonview;

/**
 * Unlike TitleRelayoutListener, this calls relayoutTitle right away, from inside onSizeChanged
 * during the layout pass.
 */
class TitleUpdateListener implements ResizeLayout.ResizeListener {
    final CommonTitleView titleView;

    TitleUpdateListener(CommonTitleView commonTitleView) {
        this.titleView = commonTitleView;
    }

    @Override // cn.galsalor.classinsdk.classroom.commonview.ResizeLayout.ResizeListener
    public void onMeasure2(int widthMeasureSpec, int heightMeasureSpec) {
    }

    @Override // cn.galsalor.classinsdk.classroom.commonview.ResizeLayout.ResizeListener
    public void onSizeChanged2(int w, int h, int oldw, int oldh) {
        this.titleView.relayoutTitle();
    }

    @Override // cn.galsalor.classinsdk.classroom.commonview.ResizeLayout.ResizeListener
    public void onLayout2(boolean changed, int l, int t, int r, int b) {
    }
}
