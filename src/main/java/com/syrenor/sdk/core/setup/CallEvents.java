/*
 * Carries one call's id, parties, type, direction, state and duration between processes as a
 * Parcelable, and converts itself to a CallRecord. Fields are filled through setters and flattened
 * by writeToParcel. CREATOR rebuilds them through the Parcel constructor, which reads them back in
 * the same order.
 */
package com.syrenor.sdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.ECVoIPCallManager.CallRecord;
import com.syrenor.sdk.ECVoIPCallManager.CallType;
import com.syrenor.sdk.ECVoIPCallManager.ECCallDirect;
import com.syrenor.sdk.ECVoIPCallManager.ECCallState;

/**
 * 通话事件参数对象
 */
public class CallEvents implements Parcelable {

    /**通话ID**/
    private String callId;
    /***呼叫端**/
    private String from;
    /**接听端**/
    private String to;
    /**通话类型**/
    private CallType callType;
    /**{@link ECCallDirect}**/
    private ECCallDirect direction;
    /**通话状态**/
    private ECCallState state;
    /***通话时长**/
    private int duration;

    public CallEvents() {
    }

    /**
     * The read order must match writeToParcel exactly. Enums come back through valueOf on their
     * names, and the writer replaces nulls with default names, so valueOf always gets a name; an
     * unknown name would throw IllegalArgumentException.
     */
    protected CallEvents(Parcel in) {
        this.callId = in.readString();
        this.from = in.readString();
        this.to = in.readString();
        this.callType = CallType.valueOf(in.readString());
        this.direction = ECCallDirect.valueOf(in.readString());
        this.state = ECCallState.valueOf(in.readString());
        this.duration = in.readInt();
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setCallType(CallType callType) {
        this.callType = callType;
    }

    public void setDirection(ECCallDirect direction) {
        this.direction = direction;
    }

    public ECCallState getState() {
        return state;
    }

    public void setState(ECCallState state) {
        this.state = state;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(from);
        dest.writeString(to);

        // A null type, direction or state comes back after a round trip as VOICE, EC_OUTGOING or
        // ECCALL_FAILED, so a receiver can't tell an unset value from these. Null strings stay
        // null, since writeString accepts null.
        if (callType == null) {
            dest.writeString(CallType.VOICE.name());
        } else {
            dest.writeString(callType.name());
        }

        if (direction == null) {
            dest.writeString(ECCallDirect.EC_OUTGOING.name());
        } else {
            dest.writeString(direction.name());
        }

        if (state == null) {
            dest.writeString(ECCallState.ECCALL_FAILED.name());
        } else {
            dest.writeString(state.name());
        }
        dest.writeInt(duration);
    }

    /**
     * Builds a new record from the same values: from goes to ip, to goes to account, callId,
     * callType, state and direction keep their names, and duration goes to port.
     */
    public CallRecord toCallRecord() {
        CallRecord record = new CallRecord();
        record.ip = from;
        record.account = to;
        record.callId = callId;
        record.callType = callType;
        record.state = state;
        record.direction = direction;
        record.port = duration;
        return record;
    }

    /**
     * Android uses this to unparcel instances; newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<CallEvents> CREATOR = new Parcelable.Creator<CallEvents>() {
        public CallEvents createFromParcel(Parcel in) {
            return new CallEvents(in);
        }

        public CallEvents[] newArray(int size) {
            return new CallEvents[size];
        }
    };
}
