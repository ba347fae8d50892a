/*
 * Holds the id, file path and byte-size text shared by media items and moves them through a
 * Parcel; the Parcel constructor reads id, path and size in the order writeToParcel writes them,
 * and subclasses append their own fields after these three.
 */
package cn.galsalor.boxing.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Base model for media.
 */
abstract class BaseMedia : Parcelable {
    var id: String
        //boxing 的ID号，每个选择的图片都会被分配一个ID
        private set
    var path: String
        private set
    //Media size, the unit is Byte.
    var size: String?

    constructor() {
        id = ""
        path = ""
        size = ""
    }

    constructor(id: String, path: String) {
        this.id = id
        this.path = path
        size = ""
    }

    constructor(source: Parcel) {
        id = source.readString()!!
        path = source.readString()!!
        size = source.readString()
    }

    /**
     * @return media size, the unit is byte.
     */
    val sizeAsLong: Long
        get() {
            var ret: Long = 0
            try {
                // Parsing turns "2048" into 2048; null, empty or non-numeric text throws
                // NumberFormatException and leaves 0, and a negative value such as "-5" is clamped
                // to 0.
                ret = java.lang.Long.valueOf(size)
                if (ret < 0) {
                    ret = 0
                }
            } catch (ignore: NumberFormatException) {
            }
            return ret
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(path)
        dest.writeString(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class TYPE {
        IMAGE,
        VIDEO
    }
}
