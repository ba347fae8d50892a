/*
 * Carries a friend-related message payload across Android parcels. It holds a text content, a
 * message type that starts as FRIEND, and a nested FriendInner record. writeToParcel and the
 * Parcel constructor must visit these three fields in the same order. CREATOR is how the platform
 * rebuilds an instance from that stream.
 */
package com.syrenor.sdk.im.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.ECMessageBody;

public class ECFriendMessageBody extends ECMessageBody {
    private FriendInner friendInfo;
    private String content;

    public void setFriendInfo(FriendInner friendInfo) {
        this.friendInfo = friendInfo;
    }

    /**
     * Defaults to FRIEND for bodies built with the public constructor; only the parcel path can
     * replace it, including with null.
     */
    private ECMessage.Type messageType = ECMessage.Type.FRIEND;

    @Override
    public int describeContents() {
        return 0;
    }


    public enum FriendNoticeType {
        ADD_FRIEND,
        IS_FRIENDLY,
        AGREE_ADD_FRIEND,
        REFUSE_ADD_FRIEND,
        DELETE_FRIEND,
        NONE
    }

    public ECFriendMessageBody() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        // The type travels as its ordinal, with -1 standing for null, so reordering ECMessage.Type
        // constants changes what a written int decodes to.
        dest.writeInt(this.messageType == null ? -1 : this.messageType.ordinal());
        dest.writeParcelable(this.friendInfo, flags);
    }

    protected ECFriendMessageBody(Parcel in) {
        this.content = in.readString();
        int tmpMessageType = in.readInt();
        this.messageType = tmpMessageType == -1 ? null : ECMessage.Type.values()[tmpMessageType];
        this.friendInfo = in.readParcelable(FriendInner.class.getClassLoader());
    }

    public static final Parcelable.Creator<ECFriendMessageBody> CREATOR = new Parcelable.Creator<ECFriendMessageBody>() {
        @Override
        public ECFriendMessageBody createFromParcel(Parcel source) {
            return new ECFriendMessageBody(source);
        }

        @Override
        public ECFriendMessageBody[] newArray(int size) {
            return new ECFriendMessageBody[size];
        }
    };
}
