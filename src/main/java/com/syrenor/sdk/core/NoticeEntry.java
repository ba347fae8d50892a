/*
 * Parcelable wrapper that carries one Parcelable value together with its Class, so the receiving
 * side can load the value with that class's loader. writeToParcel writes the class and then the
 * value; the Parcel constructor, used by CREATOR, reads them back in that same order through
 * readFromParcel.
 */
package com.syrenor.sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeEntry<T extends Parcelable> implements Parcelable {

    /**
     * Written before the value; on reading, its class loader decodes the value, so a null class
     * here makes unparcelling throw.
     */
    private Class<? extends Parcelable> valueClass;
    private T value;

    public NoticeEntry(Class<? extends Parcelable> valueType, T value) {
        this.valueClass = valueType;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected NoticeEntry(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(valueClass);
        dest.writeValue(value);
    }

    @SuppressWarnings("unused")
    public static final Creator<NoticeEntry> CREATOR = new Creator<NoticeEntry>() {
        @Override
        public NoticeEntry createFromParcel(Parcel in) {
            return new NoticeEntry(in);
        }

        @Override
        public NoticeEntry[] newArray(int size) {
            return new NoticeEntry[size];
        }
    };

    // The value is read with the class loader of its own class, which is written first.
    @SuppressWarnings("unchecked")
    private void readFromParcel(Parcel in) {
        valueClass = (Class<? extends Parcelable>) in.readValue(NoticeEntry.class.getClassLoader());
        value = (T) in.readValue(valueClass.getClassLoader());
    }
}
