package cn.galsalor.classinsdk.classroom.drawingview.listener;

/**
 * Hears the board scrolling: the page position while it moves, and the offset where it stopped.
 */
public interface DrawingColorConfig {

    void onPagerIndex(boolean isService, double pageIndex);

    void onPagerIndexEnd(int offset);
}
