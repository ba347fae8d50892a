/*
 * On each zoom step, in or out, shows the board's page reminder at the current scale; the end
 * callback does nothing.
 */
package cn.galsalor.classinsdk.classroom.blackboard;

import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingColorConfig;

// 画笔放大监听
class DrawingZoomListener implements DrawingColorConfig {
    final BoardPresenter presenter;

    DrawingZoomListener(final BoardPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void onPagerIndex(boolean zoomIn,double scale) {
        presenter.board.showPageReminder(scale);
    }

    @Override
    public void onPagerIndexEnd(int color) {

    }
}
