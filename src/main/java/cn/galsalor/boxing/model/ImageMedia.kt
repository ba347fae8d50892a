/*
 * Describes one picked image, adding a compressed path, dimensions, type and compression flag to
 * the base media fields. compress passes this instance to ImageCompressorHelper, and
 * saveToMediaStore hands a MediaStoreInsertTask to the AppExecutors instance to add the image to
 * the system image table. Equality and hashing go by path alone.
 */
package cn.galsalor.boxing.model

import android.content.ContentResolver
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import cn.galsalor.boxing.executor.AppExecutors
import cn.galsalor.boxing.ImageCompressor
import cn.galsalor.boxing.ImageCompressorHelper
import java.io.File

class ImageMedia : BaseMedia, Parcelable {
    private var thumbnailPath//缩略图地址
            : String
    var compressPath//图片压缩后的地址
            : String
    private var height//图片高度
            = 0
    private var width//图片宽度
            = 0
    private var imageType//图片类型
            : IMAGE_TYPE
    private var extra//额外信息
            : String? = null
    private var compressed//是否已经完成压缩
            = false

    /**
     * The id is the current time in milliseconds as text, size is file.length() (0 when the file
     * does not exist), and compressed starts true.
     */
    constructor(file: File) : super(System.currentTimeMillis().toString(), file.absolutePath) {
        size = file.length().toString()
        thumbnailPath = ""
        compressPath = ""
        imageType = IMAGE_TYPE.PNG
        extra = ""
        compressed = true
    }

    constructor(source: Parcel) : super(source) {
        // Only a byte equal to 1 gives true, matching the 1 or 0 that writeToParcel stores.
        compressed = source.readByte().compareTo(1.toByte()) == 0
        thumbnailPath = source.readString()!!
        compressPath = source.readString()!!
        height = source.readInt()
        width = source.readInt()
        imageType = IMAGE_TYPE.valueOf(source.readString()!!)
        extra = source.readString()
    }

    fun compress(imageCompressor: ImageCompressor, outMaxSize: Int): Boolean {
        return ImageCompressorHelper.compress(imageCompressor, this, outMaxSize)
    }

    val mimeType: String
        get() {
            // Only GIF maps to image/gif; every other type falls through to image/jpeg.
            if (imageType === IMAGE_TYPE.GIF) {
                return "image/gif"
            }
            if (imageType === IMAGE_TYPE.JPG) {
                return "image/jpeg"
            }
            return "image/jpeg"
        }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val image = o as ImageMedia

        // An empty path never matches, so two distinct instances with empty paths are unequal;
        // hashCode uses the same path, so equal objects get equal hashes.
        return if (TextUtils.isEmpty(path) || TextUtils.isEmpty(image.path)) {
            false
        } else path == image.path
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    override fun toString(): String {
        return "ImageMedia{" +
                ", mThumbnailPath='" + thumbnailPath + '\''.toString() +
                ", mCompressPath='" + compressPath + '\''.toString() +
                ", mSize='" + size + '\''.toString() +
                ", mHeight=" + height +
                ", mWidth=" + width
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Fields after the base ones must stay in this order, since ImageMedia(Parcel) reads them
        // back by position.
        dest.writeByte((if (compressed) 1 else 0).toByte())
        dest.writeString(thumbnailPath)
        dest.writeString(compressPath)
        dest.writeInt(height)
        dest.writeInt(width)
        dest.writeString(imageType.name)
        dest.writeString(extra)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * 保存图片到系统数据库
     */
    fun saveToMediaStore(resolver: ContentResolver?) {
        AppExecutors.getInstance().execute(MediaStoreInsertTask(this, resolver))
    }

    enum class IMAGE_TYPE {
        PNG, JPG, GIF
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ImageMedia> = ImageMediaCreator()
        private val DEFAULT_SIZE_LIMIT = (1024 * 1024).toLong()
        private val DEFAULT_THUMB_LIMIT = (1024 * 1024).toLong()
    }
}
