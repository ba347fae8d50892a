package cn.galsalor.boxing

import cn.galsalor.boxing.model.ImageMedia
import java.io.File

/**
 * Compresses a picked picture and records where the smaller copy lies in the media's compressPath.
 */
object ImageCompressorHelper {

    @JvmStatic
    fun compress(imageCompressor: ImageCompressor, media: ImageMedia, maxSize: Int): Boolean {
        val compressed = imageCompressor.compress(File(media.path), maxSize.toLong()) ?: return false
        media.compressPath = compressed.absolutePath
        return true
    }
}
