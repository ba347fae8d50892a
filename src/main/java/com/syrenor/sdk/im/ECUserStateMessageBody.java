/*
 * A text body subtype that adds no fields. It inherits the text body's parcel writing and reading
 * unchanged, and its own CREATOR makes unparceling return this type rather than a plain
 * ECTextMessageBody.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECUserStateMessageBody extends ECTextMessageBody{
    public ECUserStateMessageBody(String text) {
        super(text);
    }

    /**
     * Private, so only CREATOR builds one from a parcel.
     */
    private ECUserStateMessageBody(Parcel in){
        super(in);
    }
    public static final Parcelable.Creator<ECUserStateMessageBody> CREATOR = new Parcelable.Creator<ECUserStateMessageBody>() {
        public ECUserStateMessageBody create(Parcel source) {
            return new ECUserStateMessageBody(source);
        }

        public ECUserStateMessageBody[] createArray(int size) {
            return new ECUserStateMessageBody[size];
        }

        public ECUserStateMessageBody createFromParcel(Parcel source) {
            return create(source);
        }

        public ECUserStateMessageBody[] newArray(int size) {
            return createArray(size);
        }
    };
}
