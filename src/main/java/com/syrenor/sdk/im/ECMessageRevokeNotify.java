/*
 * A revoke notice that fixes the kind to REVOKE and adds the sender and recipient IDs. Parceling
 * writes the base notice's ID, kind and timestamp, then the sender, then the recipient. The parcel
 * constructor reads them back in that same order.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMessageRevokeNotify extends ECMessageNotify implements Parcelable {
    private String senderId;
    private String recipientId;

    public ECMessageRevokeNotify(String messageId) {
        super(NotifyType.REVOKE, messageId);
    }

    /**
     * The base constructor reads its three values first. Reading the sender before the recipient
     * matches writeToParcel, so swapping either side alone would exchange the two IDs.
     */
    protected ECMessageRevokeNotify(Parcel in) {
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
     * Its own CREATOR rebuilds an ECMessageRevokeNotify, keeping the two extra IDs that the base
     * CREATOR would not read.
     */
    public static final Creator<ECMessageRevokeNotify> CREATOR = new Creator<ECMessageRevokeNotify>() {
        public ECMessageRevokeNotify create(Parcel source) {
            return new ECMessageRevokeNotify(source);
        }

        public ECMessageRevokeNotify[] createArray(int size) {
            return new ECMessageRevokeNotify[size];
        }

        public ECMessageRevokeNotify createFromParcel(Parcel source) {
            return create(source);
        }

        public ECMessageRevokeNotify[] newArray(int size) {
            return createArray(size);
        }
    };
}
