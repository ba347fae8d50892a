/*
 * Holds a notice about one message: its kind, its ID and a timestamp, and flattens them to an
 * Android Parcel and back. The parcel order is message ID, kind name, timestamp. Subclasses append
 * their own fields after these three, so the base write and read must always run first.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMessageNotify implements Parcelable {
    private NotifyType type;
    private String messageId;
    private long timestamp;

    protected ECMessageNotify(NotifyType type, String messageId) {
        this.type = type;
        this.messageId = messageId;
    }

    protected ECMessageNotify(Parcel in) {
        messageId = in.readString();
        // The kind travels as its enum name, so renaming a constant breaks reading parcels written
        // earlier, and an unknown name makes valueOf throw IllegalArgumentException.
        type = NotifyType.valueOf(in.readString());
        timestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        // A null kind is written as DELETE, so a notice built with no kind comes back as DELETE
        // after a round trip.
        if (null != type) {
            dest.writeString(type.name());
        } else {
            dest.writeString(NotifyType.DELETE.name());
        }
        dest.writeLong(timestamp);
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ECMessageNotify> CREATOR = new Creator<ECMessageNotify>() {
        public ECMessageNotify create(Parcel source) {
            return new ECMessageNotify(source);
        }

        public ECMessageNotify[] createArray(int size) {
            return new ECMessageNotify[size];
        }

        public ECMessageNotify createFromParcel(Parcel source) {
            return create(source);
        }

        public ECMessageNotify[] newArray(int size) {
            return createArray(size);
        }
    };

    public enum NotifyType {
        DELETE,
        REVOKE,
        READ
    }
}
