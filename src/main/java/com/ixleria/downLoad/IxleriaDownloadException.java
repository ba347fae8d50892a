/*
 * Download error that carries a numeric code and a message, and is parcelable so it can be put
 * into a Parcel. Constructors taking a message also copy it into errorMessage. Those taking only a
 * cause, or nothing, leave errorMessage null and errorCode 0.
 */
package com.ixleria.downLoad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载异常类
 */
public class IxleriaDownloadException extends Exception implements Parcelable {

    /**
     * 异常消息
     */
    private String errorMessage;

    /**
     * 异常码
     */
    private int errorCode;

    public IxleriaDownloadException() {
        super();
    }

    public IxleriaDownloadException(String error) {
        super(error);
        errorMessage = error;
    }

    public IxleriaDownloadException(int errorCode, String error) {
        this(error);
        this.errorCode = errorCode;
    }

    public IxleriaDownloadException(String error, Throwable cause) {
        super(error, cause);
        errorMessage = error;
    }

    public IxleriaDownloadException(int errorCode, String error, Throwable cause) {
        this(error, cause);
        this.errorCode = errorCode;
    }

    public IxleriaDownloadException(Throwable cause) {
        super(cause);
    }

    /**
     * Restores only errorMessage and errorCode. The Throwable message, cause and stack trace are
     * not parceled, and the implicit super() leaves the message null, so getMessage on the rebuilt
     * exception returns null.
     */
    protected IxleriaDownloadException(Parcel in) {
        errorMessage = in.readString();
        errorCode = in.readInt();
    }

    public static final Creator<IxleriaDownloadException> CREATOR = new Creator<IxleriaDownloadException>() {
        @Override
        public IxleriaDownloadException createFromParcel(Parcel in) {
            return new IxleriaDownloadException(in);
        }

        @Override
        public IxleriaDownloadException[] newArray(int size) {
            return new IxleriaDownloadException[size];
        }
    };

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorMessage);
        dest.writeInt(errorCode);
    }

    @Override
    public String toString() {
        // Built from the two stored fields rather than getMessage, so an exception made from a
        // cause alone prints its message part as null.
        return "errorCode:" + errorCode + "  errorMessage" + errorMessage;
    }
}
