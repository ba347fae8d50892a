package cn.galsalor.classinsdk.classroom.drawingview;

import android.os.Handler;
import android.os.Message;

import cn.galsalor.protocol.model.FootPrint;

import java.util.List;

/**
 * Draws queued footprint batches in chunks, one chunk per message with what == 2, rescheduling
 * itself after each chunk.
 */
class FootPrintHandler extends Handler {
    final EoDrawingView boardView;

    FootPrintHandler(EoDrawingView boardView) {
        this.boardView = boardView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 2) {
            if (boardView.pendingFootPrints.size() == 0) {
                return;
            }
            // 每次绘制当前批次的十分之一，未绘完则延时继续
            List<FootPrint> footPrintList = boardView.pendingFootPrints.get(0);
            int footPrintSize = footPrintList.size();
            // A chunk is a tenth of the batch rounded up and cut at the end: 25 prints give chunks
            // of 3, the last one 1. An empty batch gives 0 and is dropped at once.
            int size = (int) (Math.ceil(footPrintSize / 10f));
            if (boardView.footPrintIndex + size > footPrintSize) {
                size = footPrintSize - boardView.footPrintIndex;
            }
            List<FootPrint> currentList = footPrintList.subList(boardView.footPrintIndex, boardView.footPrintIndex + size);
            for (FootPrint footItem : currentList) {
                boardView.drawFootPrint(footItem);
            }
            boardView.footPrintIndex = boardView.footPrintIndex + size;
            // The index resets only when the batch is done, so the next batch starts at 0.
            if (boardView.footPrintIndex >= footPrintSize) {
                boardView.footPrintIndex = 0;
                boardView.pendingFootPrints.remove(0);
                if (boardView.pendingFootPrints.size() > 0) {
                    boardView.uiHandler.sendEmptyMessageDelayed(2, boardView.footPrintDelay);
                }
            } else {
                boardView.uiHandler.sendEmptyMessageDelayed(2, boardView.footPrintDelay);
            }
        }
    }
}
