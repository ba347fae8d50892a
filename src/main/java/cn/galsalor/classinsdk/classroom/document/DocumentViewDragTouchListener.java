/*
 * Drags a document view by touch. On down it records the start point, the drag direction and the
 * view's bounds, and notifies the listeners. On move it shifts the view by the finger's change
 * since the last event. On up it clears the direction and reports the bounds recorded at down.
 * Each event that passes the guards is also fed to moveGestureDetector.
 */
package cn.galsalor.classinsdk.classroom.document;

import android.view.MotionEvent;
import android.view.View;

class DocumentViewDragTouchListener implements View.OnTouchListener {
    final DocumentView target;

    DocumentViewDragTouchListener(DocumentView documentView) {
        this.target = documentView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are swallowed while touchMove is false, and for size type 19 they are passed on
        // unconsumed.
        if (!target.touchMove) {
            return true;
        }
        if (target.self.getDocumentSizeType() == 19) {
            return false;
        }

        if (!target.hasPermissions()) {
            return true;
        }

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            target.touching = true;
            target.moveView.startRawY = (int) event.getRawY();
            target.moveView.startRawX = (int) event.getRawX();
            // Direction uses the touch point in the view's own coordinates, while the start point
            // uses raw screen coordinates so moves are unaffected by the view's shift.
            int direction = target.moveView.determineDragDirection((View) target.self, (int) event.getX(), (int) event.getY());
            target.moveView.setDragDirection(direction);
            target.moveView.dragLeft = target.self.getLeft();
            target.moveView.dragRight = target.self.getRight();
            target.moveView.dragTop = target.self.getTop();
            target.moveView.dragBottom = target.self.getBottom();

            if (target.hasPermissions()) {
                target.getDocumentViewListener().onDocumentAttached(target.self);
            }
            target.getDocumentTemporaryListener().onViewportScrolled(target.self.getLeft(),
                    target.self.getTop(), target.self.getRight(), target.self.getBottom());
        }
        if (action == MotionEvent.ACTION_MOVE) {
            target.touching = true;
            // Deltas are measured from the previous event, not from the down point; for example,
            // raw X 100, 106 and 110 move the view by 6 and then 4.
            int dx = (int) (event.getRawX() - target.moveView.startRawX);
            int dy = (int) (event.getRawY() - target.moveView.startRawY);

            target.moveView.moveBy(target.self, dx, dy);

            target.moveView.startRawX = (int) event.getRawX();
            target.moveView.startRawY = (int) event.getRawY();
        } else if (action == MotionEvent.ACTION_UP) {

            // clear the drag direction once the finger is lifted
            target.moveView.dragDirection = 0;
            target.getDocumentTemporaryListener().onDocumentViewportChanged(target.self, target.moveView.dragLeft,
                    target.moveView.dragTop, target.moveView.dragRight, target.moveView.dragBottom);
        }
        // touching is reset at the end of each event, so it is only true while this method runs.
        target.touching = false;
        target.moveGestureDetector.onTouchEvent(event);
        return true;
    }
}
