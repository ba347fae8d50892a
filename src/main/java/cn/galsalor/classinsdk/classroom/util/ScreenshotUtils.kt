package cn.galsalor.classinsdk.classroom.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.ByteArrayOutputStream

/**
 * Captures a view as a JPEG, scaled down to fit the given size.
 */
object ScreenshotUtils {

    /**
     * Returns null for a view that has not been laid out (no width or height). A view smaller
     * than the bounds keeps its size; a larger one is scaled to fit, keeping its proportions.
     */
    @JvmStatic
    fun capture(view: View?, maxWidth: Int, maxHeight: Int): ByteArray? {
        if (view == null || view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val scale = minOf(1f, maxWidth.toFloat() / view.width, maxHeight.toFloat() / view.height)
        val scaled = if (scale < 1f) Bitmap.createScaledBitmap(bitmap, maxOf(1, (view.width * scale).toInt()), maxOf(1, (view.height * scale).toInt()), true) else bitmap
        val out = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, 80, out)
        return out.toByteArray()
    }
}
