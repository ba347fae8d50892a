/*
 * Carries one upload item (crumb, path, payload bytes, a short stamp and a command id) that is
 * created once through Builder or rebuilt from a Parcel. footPath and getFootPrint turn the
 * payload into protocol FootPrint/FootPath objects. writeToParcel and the Parcel constructor must
 * read and write fields in the same order.
 */
package cn.galsalor.classinsdk.classroom.model

import android.os.Parcel
import android.os.Parcelable

import cn.galsalor.protocol.model.FootPath
import cn.galsalor.protocol.model.FootPrint

class SendFootPathModel : Parcelable {
    private val crumb: Byte
    private val path: String
    private val data: ByteArray?
    private val stamp: Short
    private val commandId: Byte

    /**
     * path must be set on the builder or this throws. data may stay null, but footPath and
     * getFootPrint then throw.
     */
    private constructor(builder: Builder) {
        crumb = builder.crumb
        path = builder.path!!
        data = builder.data
        stamp = builder.stamp
        commandId = builder.commandId
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one requires
     * changing the other.
     */
    protected constructor(`in`: Parcel) {
        crumb = `in`.readByte()
        path = `in`.readString()!!
        data = `in`.createByteArray()
        // stamp is stored in the parcel as an int and truncated back; since it started as a short,
        // the round trip is exact.
        stamp = `in`.readInt().toShort()
        commandId = `in`.readByte()
    }

    /**
     * Builds a new list on each access: one FootPath made from path, the literal 1, a single
     * FootPrint of stamp, data size and data, and crumb.
     */
    val footPath: List<FootPath>
        get() {
            val foot = ArrayList<FootPrint>()
            foot.add(FootPrint(stamp, data!!.size, data!!))
            return listOf(FootPath(path, 1, foot, crumb))
        }

    override fun toString(): String {
        return "SendFootPathModel : [" +
                "  crumb =  " + crumb +
                ";  path =  " + path +
                ";  data =  " + data +
                "; ]"
    }

    /**
     * Builds the same FootPrint that footPath wraps, without the FootPath around it.
     */
    fun getFootPrint():FootPrint {
       return FootPrint(stamp, data!!.size, data!!)
    }


    /**
     * Create build to define field
     */
    class Builder {
        /**
         * Fields default to 0 or null until their setters are called, and build copies them as
         * they are.
         */
        var crumb: Byte = 0
        var path: String? = null
        var data: ByteArray? = null
        var stamp: Short = 0
        var commandId: Byte = 0
        fun crumb(crumb: Byte): Builder {
            this.crumb = crumb
            return this
        }

        fun path(path: String): Builder {
            this.path = path
            return this
        }

        fun data(data: ByteArray): Builder {
            this.data = data
            return this
        }

        fun stamp(stamp: Short): Builder {
            this.stamp = stamp
            return this
        }

        fun commandId(commandId: Byte): Builder {
            this.commandId = commandId
            return this
        }

        fun build(): SendFootPathModel {
            return SendFootPathModel(this)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte(crumb)
        dest.writeString(path)
        dest.writeByteArray(data)
        dest.writeInt(stamp.toInt())
        dest.writeByte(commandId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SendFootPathModel> = object : Parcelable.Creator<SendFootPathModel> {
            override fun createFromParcel(source: Parcel): SendFootPathModel {
                return SendFootPathModel(source)
            }

            override fun newArray(size: Int): Array<SendFootPathModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
