package cn.galsalor.boxing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Writes a JPEG copy of a picture into the app's cache folder, at most maxSize bytes: the quality
 * drops in steps of 10, then the picture is halved, until it fits.
 */
class ImageCompressor(context: Context) {
    private val outFolder = File(context.cacheDir, "boxing")

    /**
     * @return the compressed file, or null when the picture can't be read or made small enough
     */
    fun compress(source: File, maxSize: Long): File? {
        var bitmap = FileInputStream(source).use { BitmapFactory.decodeStream(it) } ?: return null
        val out = ByteArrayOutputStream()
        var quality = 90
        while (true) {
            out.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            if (out.size() <= maxSize) break
            if (quality > 10) {
                quality -= 10
            } else if (bitmap.width > 1 && bitmap.height > 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, true)
                quality = 90
            } else {
                return null
            }
        }
        outFolder.mkdirs()
        val target = File(outFolder, "compress_" + source.name.substringBeforeLast('.') + ".jpg")
        FileOutputStream(target).use { it.write(out.toByteArray()) }
        return target
    }
}
