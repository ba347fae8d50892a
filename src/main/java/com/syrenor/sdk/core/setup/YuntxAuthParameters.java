/*
 * Holds the credentials and login mode for an account connection, and passes them between
 * processes as a Parcelable. The constructors are protected, so instances come from forUserId,
 * from CREATOR, or from subclasses. Callers fill the other fields with setters. isValid reports
 * whether the required fields are present, and reset clears everything back to the default modes.
 */
package com.syrenor.sdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.ECInitParams;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.dispatch.StringUtil;

public class YuntxAuthParameters implements Parcelable {
    private static final String TAG = Logger.getTag(YuntxAuthParameters.class);
    private String userId;
    private String appKey;
    private String authToken;
    private String secret;
    private int loginMode;
    private int authType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String connectAuthToken) {
        this.authToken = connectAuthToken;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public int getLoginMode() {
        return loginMode;
    }

    /**
     * Rejects a null or empty id with IllegalArgumentException. The returned object has only
     * userId set: other strings are null and both ints are 0 until setters or reset run.
     */
    public static YuntxAuthParameters forUserId(String userid) {
        if(StringUtil.isNullOrEmpty(userid)) {
            throw new IllegalArgumentException("Auth parameters error userid null.");
        }

        YuntxAuthParameters p = new YuntxAuthParameters();
        p.setUserId(userid);
        return p;
    }

    public int getAuthType() {
        return authType;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    /**
     * Checks in order: userId and appKey present, userId accepted by StringUtil.isLegalAccount,
     * then authToken present. The first failure is logged and returns false. secret, loginMode and
     * authType are not checked.
     */
    public boolean isValid() {
        String account = getUserId();
        if (StringUtil.isNullOrEmpty(account) || StringUtil.isNullOrEmpty(getAppKey())) {
            Logger.d(TAG, "validate fail , userId %s , appKey %s ", account, getAppKey());
            return false;
        }

        if(!StringUtil.isLegalAccount(account)) {
            Logger.e(TAG, "validate fail , account contains illegal characters");
            return false;
        }
        if (StringUtil.isNullOrEmpty(getAuthToken())) {
            Logger.e(TAG, "validate fail , connect auth token null");
            return false;
        }
        return true;
    }

    /**
     * Sets the two modes to the ECInitParams AUTO and NORMAL_AUTH values rather than 0, and nulls
     * every string.
     */
    public void reset() {
        loginMode = ECInitParams.LoginMode.AUTO.getModeValue();
        authType = ECInitParams.LoginAuthType.NORMAL_AUTH.getAuthTypeValue();
        secret = null;
        authToken = null;
        userId = null;
        appKey = null;
        Logger.d(TAG, "YuntxAuthParameters reset");
    }

    protected YuntxAuthParameters() {

    }

    protected YuntxAuthParameters(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Public so an existing object can be refilled. The read order must mirror writeToParcel: four
     * strings, then loginMode and authType.
     */
    public void readFromParcel(Parcel in) {
        userId = in.readString();
        appKey = in.readString();
        authToken = in.readString();
        secret = in.readString();
        loginMode = in.readInt();
        authType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(appKey);
        dest.writeString(authToken);
        dest.writeString(secret);
        dest.writeInt(loginMode);
        dest.writeInt(authType);
    }

    /**
     * Android uses this to unparcel; it goes through the protected Parcel constructor, which
     * delegates to readFromParcel.
     */
    public static final Creator<YuntxAuthParameters> CREATOR = new Creator<YuntxAuthParameters>() {
        public YuntxAuthParameters createFromParcel(Parcel in) {
            return new YuntxAuthParameters(in);
        }

        public YuntxAuthParameters[] newArray(int size) {
            return new YuntxAuthParameters[size];
        }
    };
}
