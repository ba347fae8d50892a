/*
 * Callback for changes of drawing colour and stroke width.
 */
package cn.galsalor.classinsdk.classroom.board;

import android.support.annotation.ColorInt;

public interface ColorListener {

    void onColorChange(@ColorInt int color);

    void onStrokeWidthChange(int type, float widthIndex);
}
