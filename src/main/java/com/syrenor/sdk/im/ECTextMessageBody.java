/*
 * A text message body with flags, mention and extra lists, and an optional offline rule. All of
 * these are flattened to an Android Parcel in one fixed order, and the parcel constructor reads
 * them back in that order. ECUserStateMessageBody reuses both the writer and the reader, so
 * changing the order here changes its parcel format too.
 */
package com.syrenor.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.ECMessageBody;

public class ECTextMessageBody extends ECMessageBody {
    String text;
    boolean important = false;
    String[] mentionedUsers;
    public boolean pushEnabled;
    public boolean readReceiptRequested;
    public boolean encrypted;
    public ECCmdMessageBody.OFFLINE_RULE offlineRule;
    String[] extras;

    public ECTextMessageBody() {
    }
    /**
     * Reads fields in exactly the order writeToParcel writes them: text, important, mentions, the
     * three flag bytes, the rule ordinal, then extras. Each boolean is stored as a byte, and any
     * non-zero value reads as true.
     */
    protected ECTextMessageBody(Parcel in) {
        this.text = in.readString();
        this.important = in.readByte() != 0;
        this.mentionedUsers = in.createStringArray();
        this.pushEnabled = (in.readByte() != 0);
        this.readReceiptRequested = (in.readByte() != 0);
        this.encrypted = (in.readByte() != 0);
        // The rule is stored by ordinal, with -1 for null. A rule at ordinal 2 is written as 2 and
        // read back as values()[2], so reordering the OFFLINE_RULE constants changes what stored
        // parcels mean.
        int ruleOrdinal = in.readInt();
        this.offlineRule = (ruleOrdinal == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[ruleOrdinal]);
        this.extras = in.createStringArray();
    }

    public ECTextMessageBody(String text) {
        this.text = text;
    }
    public void setExtras(String[] extras) {
        this.extras = extras;
    }
    public void setPushEnabled(boolean enabled) {
        this.pushEnabled = enabled;
    }

    public void setReadReceiptRequested(boolean requested) {
        this.readReceiptRequested = requested;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public ECCmdMessageBody.OFFLINE_RULE getOfflineRule() {
        return this.offlineRule;
    }

    public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE offlineRule) {
        this.offlineRule = offlineRule;
    }
    public String getText() {
        return this.text;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public String[] getMentionedUsers() {
        return this.mentionedUsers;
    }

    public String toString() {
        return "ECTextMessageBody:\"" + this.text + "\"";
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeByte((byte) (this.important ? 1 : 0));
        // writeStringArray also accepts a null array, and createStringArray turns it back into
        // null, so mentions and extras need not be set before parceling.
        dest.writeStringArray(this.mentionedUsers);
        dest.writeByte((byte) (this.pushEnabled ? 1 : 0));
        dest.writeByte((byte) (this.readReceiptRequested ? 1 : 0));
        dest.writeByte((byte) (this.encrypted ? 1 : 0));
        dest.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());
        dest.writeStringArray(this.extras);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECTextMessageBody> CREATOR = new Parcelable.Creator<ECTextMessageBody>() {
        public ECTextMessageBody create(Parcel source) {
            return new ECTextMessageBody(source);
        }

        public ECTextMessageBody[] createArray(int size) {
            return new ECTextMessageBody[size];
        }

        public ECTextMessageBody createFromParcel(Parcel source) {
            return create(source);
        }

        public ECTextMessageBody[] newArray(int size) {
            return createArray(size);
        }
    };
}
