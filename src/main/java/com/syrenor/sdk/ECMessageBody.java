package com.syrenor.sdk;

import android.os.Parcelable;

/**
 * 消息体基类
 */
public abstract class ECMessageBody implements Parcelable {

}
