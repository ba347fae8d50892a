/*
 * Rebuilds ImageMedia objects from a Parcel through their Parcel constructor, and makes arrays of
 * null slots for the Parcelable framework.
 */
package cn.galsalor.boxing.model

import android.os.Parcel
import android.os.Parcelable

class ImageMediaCreator : Parcelable.Creator<ImageMedia> {
    override fun createFromParcel(source: Parcel): ImageMedia {
        return ImageMedia(source)
    }

    override fun newArray(size: Int): Array<ImageMedia?> {
        return arrayOfNulls(size)
    }
}
