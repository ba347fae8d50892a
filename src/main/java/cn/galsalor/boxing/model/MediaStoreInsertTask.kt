/*
 * A Runnable that inserts one ImageMedia into the external images table, using its id as the
 * title, its mimeType and its path as the data column.
 */
package cn.galsalor.boxing.model

import android.content.ContentResolver
import android.content.ContentValues
import android.provider.MediaStore
import android.text.TextUtils

internal class MediaStoreInsertTask(private val media: ImageMedia, private val resolver: ContentResolver?) : Runnable {
    override fun run() {
        // With no resolver or an empty id, nothing is inserted.
        if (resolver == null || TextUtils.isEmpty(media.id)) {
            return
        }
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, media.id)
        values.put(MediaStore.Images.Media.MIME_TYPE, media.mimeType)
        values.put(MediaStore.Images.Media.DATA, media.path)
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }
}
