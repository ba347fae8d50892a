package cn.galsalor.boxing

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/**
 * Takes a photo with the camera app (REQUEST_CODE_FIRST) or picks one from the album
 * (REQUEST_CODE_SECOND); the chosen picture's file is imagePath when the callback runs.
 */
class CameraPickerHelper(@Suppress("UNUSED_PARAMETER") savedState: Bundle?) {
    var imagePath: String = ""
        private set
    private var callback: PickerCallback? = null

    interface PickerCallback {
        fun onPicked(helper: CameraPickerHelper)
        fun onCancelled(helper: CameraPickerHelper)
    }

    fun setCallback(callback: PickerCallback) {
        this.callback = callback
    }

    /**
     * @param subFolder folder under the pictures folder for the photo; empty means the pictures
     * folder itself
     */
    fun takePhoto(activity: Activity, fragment: Fragment?, subFolder: String) {
        val folder = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), subFolder)
        folder.mkdirs()
        val photo = File(folder, "IMG_" + System.currentTimeMillis() + ".jpg")
        imagePath = photo.absolutePath
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo))
        start(activity, fragment, intent, REQUEST_CODE_FIRST)
    }

    fun pickFromAlbum(activity: Activity, fragment: Fragment?) {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        start(activity, fragment, intent, REQUEST_CODE_SECOND)
    }

    private fun start(activity: Activity, fragment: Fragment?, intent: Intent, requestCode: Int) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * A camera result keeps the path chosen in takePhoto; an album result is copied into the cache
     * folder first, so both reach the callback as a file.
     */
    fun handleResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            callback?.onCancelled(this)
            return
        }
        if (requestCode == REQUEST_CODE_SECOND) {
            val uri = data?.data
            if (uri == null) {
                callback?.onCancelled(this)
                return
            }
            val copy = File(activity.cacheDir, "album_" + System.currentTimeMillis() + ".jpg")
            val input = activity.contentResolver.openInputStream(uri)
            if (input == null) {
                callback?.onCancelled(this)
                return
            }
            input.use { source -> FileOutputStream(copy).use { source.copyTo(it) } }
            imagePath = copy.absolutePath
        }
        callback?.onPicked(this)
    }

    fun release() {
        callback = null
    }

    companion object {
        const val REQUEST_CODE_FIRST = 0x2001
        const val REQUEST_CODE_SECOND = 0x2002
    }
}
