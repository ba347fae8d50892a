/*
 * No-op ColorListener returned by PenColorPopup.getListener when no listener was set, so colour
 * and width events are dropped rather than sent to null.
 */
package cn.galsalor.classinsdk.classroom.chatinput;

import cn.galsalor.classinsdk.classroom.board.ColorListener;

class PenColorDelegate implements ColorListener {
	final PenColorPopup outer;

    PenColorDelegate(PenColorPopup outer) {
        this.outer = outer;
    }

    @Override
    public void onColorChange(int color) {
    }

    @Override
    public void onStrokeWidthChange(int width, float roundRadii) {
    }
}
