/*
 * When a photo finishes, checks the board's choice radio button and removes the layer with that
 * UUID from the board's drawing view, skipping the removal when no drawing view is attached.
 */
package cn.galsalor.classinsdk.classroom.drawingview;

import cn.galsalor.classinsdk.classroom.drawingview.listener.DrawingConfigListener;

import java.util.UUID;

class PhotoCompleteListener implements DrawingConfigListener {
    final SmallBlackBoardFl boardFl;
    PhotoCompleteListener(SmallBlackBoardFl boardFl){
        this.boardFl=boardFl;
    }
    @Override
    public void onPhotoFinished(UUID uuid) {
        boardFl.choiceRadioButton.setChecked(true);
        if (boardFl.drawingView != null) {
            boardFl.drawingView.removeLayer(uuid);
        }
    }
}
