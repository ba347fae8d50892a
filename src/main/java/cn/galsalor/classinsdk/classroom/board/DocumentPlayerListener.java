package cn.galsalor.classinsdk.classroom.board;

import cn.galsalor.protocol.model.FootPrint;

import java.util.List;

/**
 * A document window with a drawing board over it. The document manager sets the tool (pen,
 * eraser, cursor) and pen of every open document and hands on the strokes of other boards. The
 * draw state is 1 for cursor, 2 for pen, 3 for eraser and -1 for none.
 */
public interface DocumentPlayerListener {

    void pause();

    void usePen();

    void useEraser();

    void useCursor();

    void erase();

    void resetDrawState();

    void setCurrentDrawState(int drawState);

    void setDrawPenSize(int size);

    void setDrawPenColor(int color);

    void drawFootPrints(List<FootPrint> footPrints);
}
