/*
 * Carries a conference member's departure as a Parcelable: the base notification fields, then the
 * departing member's account and the media action to take. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order, because CREATOR rebuilds
 * instances only through that constructor.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.ECAccountInfo;
import com.syrenor.sdk.ECConferenceEnums;

/**
 * 与会成员退出会议通知
 */
public class ECConferenceQuitNotification  extends ECConferenceNotification{
    
    /**
     * 与会人员信息
     */
    public ECAccountInfo accountInfo;
    /**
     * 需要做的媒体操作（如停止启动视频等）
     */
    public ECConferenceEnums.ECControlMediaAction mediaAction = ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_MoreChange;

    public ECConferenceQuitNotification() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.accountInfo, flags);
        // The enum travels by constant name, so a null action round-trips as null, and renaming a
        // constant makes valueOf throw when reading a parcel written with the old name.
        dest.writeString(this.mediaAction != null ? this.mediaAction.name() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ECConferenceQuitNotification(Parcel in) {
        super(in);
        this.accountInfo = in.readParcelable(ECAccountInfo.class.getClassLoader());
        String tmpMediaAction = in.readString();
        this.mediaAction = tmpMediaAction == null ? null : ECConferenceEnums.ECControlMediaAction.valueOf(tmpMediaAction);
    }

    public static final Parcelable.Creator<ECConferenceQuitNotification> CREATOR = new Parcelable.Creator<ECConferenceQuitNotification>() {
        @Override
        public ECConferenceQuitNotification createFromParcel(Parcel source) {
            return new ECConferenceQuitNotification(source);
        }

        @Override
        public ECConferenceQuitNotification[] newArray(int size) {
            return new ECConferenceQuitNotification[size];
        }
    };
}
