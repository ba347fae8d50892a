/*
 * A read notice that fixes the kind to READ and adds the sender and recipient IDs. Parceling
 * writes the base notice's ID, kind and timestamp, then the sender, then the recipient. The parcel
 * constructor reads them back in that same order.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMessageReadNotify extends ECMessageNotify implements Parcelable {
    private String senderId;
    private String recipientId;

    public ECMessageReadNotify(String messageId) {
        super(NotifyType.READ, messageId);
    }

    /**
     * The base constructor reads its three values first. Reading the sender before the recipient
     * matches writeToParcel, so swapping either side alone would exchange the two IDs.
     */
    protected ECMessageReadNotify(Parcel in) {
        super(in);
        this.senderId = in.readString();
        this.recipientId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(senderId);
        dest.writeString(recipientId);
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Its own CREATOR rebuilds an ECMessageReadNotify, keeping the two extra IDs that the base
     * CREATOR would not read.
     */
    public static final Creator<ECMessageReadNotify> CREATOR = new Creator<ECMessageReadNotify>() {
        public ECMessageReadNotify create(Parcel source) {
            return new ECMessageReadNotify(source);
        }

        public ECMessageReadNotify[] createArray(int size) {
            return new ECMessageReadNotify[size];
        }

        public ECMessageReadNotify createFromParcel(Parcel source) {
            return create(source);
        }

        public ECMessageReadNotify[] newArray(int size) {
            return createArray(size);
        }
    };

}
