/*
 * Plays queued footprint batches onto an EoDrawingView in slices, one slice for each message with
 * code 2. The board's footPrintBatches list and currentIndex are shared state. The head batch is
 * drawn from currentIndex forward, and once it is used up the index resets and the batch is
 * removed. Further messages are posted through the board's handler after scrollDelay until no
 * batches remain.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import android.os.Handler;
import android.os.Message;

import cn.galsalor.protocol.model.FootPrint;

import java.util.List;

class FootPrintHandler extends Handler {
    final EoDrawingView boardView;

    FootPrintHandler(EoDrawingView boardView) {
        this.boardView = boardView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 2) {
            if (boardView.footPrintBatches.size() == 0) {
                return;
            }
            // 每次绘制当前批次的十分之一，未绘完则延时继续
            List<FootPrint> footPrintList = boardView.footPrintBatches.get(0);
            int footPrintSize = footPrintList.size();
            // A slice is a tenth of the batch rounded up, so 25 footprints give 3 per slice and
            // the ninth slice is clamped below to the 1 footprint left.
            int size = (int) (Math.ceil(footPrintSize / 10f));
            if (boardView.currentIndex + size > footPrintSize) {
                size = footPrintSize - boardView.currentIndex;
            }
            // subList returns a view over the batch, and the clamp above keeps its end within the
            // batch size.
            List<FootPrint> currentList = footPrintList.subList(boardView.currentIndex, boardView.currentIndex + size);
            for (FootPrint footItem : currentList) {
                EoDrawingView.dispatchFootPrint(boardView, footItem);
            }
            boardView.currentIndex = boardView.currentIndex + size;
            // The index resets before the batch is removed so the next batch starts at 0, and the
            // next tick is posted only while batches remain.
            if (boardView.currentIndex >= footPrintSize) {
                boardView.currentIndex = 0;
                boardView.footPrintBatches.remove(0);
                if (boardView.footPrintBatches.size() > 0) {
                    boardView.handler.sendEmptyMessageDelayed(2, boardView.scrollDelay);
                }
            } else {
                boardView.handler.sendEmptyMessageDelayed(2, boardView.scrollDelay);
            }
        }
    }
}
