/*
 * Holds one chat message (body, session, sender, receiver, group, status, direction, flags and
 * sequence) and moves it between processes as a Parcelable. createMessage() builds an empty
 * message of a given type through a private constructor, and setters then fill it in.
 * writeToParcel and readFromParcel form a pair that must list the fields in the same order.
 * writeToParcel writes a default enum name in place of a null enum, so readFromParcel can rebuild
 * each enum by name. clone() gives a field-by-field copy.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.log.Logger;

/**
 * 消息实体类
 *
 */
public class ECMessage implements Parcelable, Cloneable {
	private static final String TAG = Logger.getLogTag(ECMessage.class);
	/**
	 * 消息方向,发送方、接收方和草稿
	 */
	public enum Direction {
		/**
		 * 发送方
		 */
		SEND,
		/**
		 * 接收方
		 */
		RECEIVE,
		/**
		 * 草稿
		 */
		DRAFT
	}

	/**
	 * 消息体类型
	 *
	 */
	public enum Type {
		/**
		 * 无
		 */
		NONE,
		/**
		 * 文本消息
		 */
		TXT,
		/**
		 * 声音消息
		 */
		VOICE,
		/**
		 * 视频消息
		 */
		VIDEO,
		/**
		 * 图片消息
		 */
		IMAGE,
		/**
		 * 定位消息
		 */
		LOCATION,
		/**
		 * 文件消息
		 */
		FILE,
		/**
		 * CALL消息
		 */
		CALL,
		/**
		 * 用户状态同步
		 */
		STATE,
		/**
		 * 富文本(图文)
		 */
		RICH_TEXT,
		/**
		 * CMD消息
		 */
        CMD,
        /**
         * 同步好友信息
         */
        FRIEND,
		/**
		 * 登录状态
		 */
		LOGIN_STATE;

	}

	/**
	 * 消息体
	 */
	private ECMessageBody body;

	/**
	 * 消息会话ID
	 */
	private String sessionId;

	/**
	 * 消息ID
	 */
	private long msgId;

	/**
	 * 文本
	 */
	private String text;

    /***
     * 消息状态<br/>
     * <b>参考{@link MessageStatus}</b>
     *
     */
    private MessageStatus status;

    /**
     * 消息错误码
     */
    private int errorCode;

    /**
     * 本地消息Id
     */
    private String localId;
	
    /**
     * 消息方向：发送、接收
     */
    private Direction direction;
    /**
     * 消息是否已读
     */
    private boolean read;
    
    /**
     * 消息事件时间
     */
    private long timestamp;
    /**
     * 消息体类型
     */
    private Type type;
    /**
     * 消息发送方
     */
    public String sender;
    /**
     * 消息接收方
     */
    private String receiver;
    /**
     * 群组消息的群组ID
     */
    private String groupId;
    /**
     * 消息摘要。<br>
     */
    private String remark;
    /**
     * 消息扩展信息。<br>
     */
    private String extraInfo;
    
    /**
     * 是否是草稿消息。默认非草稿
     */
    private boolean draft;
    
    /**
     * 是否发送成功
     */
    public boolean sent;
    
    /**
     * 消息序号
     */
    public int msgSeq;

	public String getText() {
		return text;
	}

	public int getMsgSeq() {
		return msgSeq;
	}

	public String getSender() {
		 return sender;
	 }

	 /**
	 * @param sender
	 */
	 public void setSender(String sender) {
		 this.sender = sender;
	 }
	 
	 /**
	 * @param type 消息类型
	 */
	 private ECMessage(Type type){
		 // Private, so instances come only from createMessage() or the Parcel constructor; a new
		 // message starts as a non-draft.
		 this.type = type;
		 this.draft = false;
	 }
	 
	 /**
	 * @param sent
	 */
	public void setSent(boolean sent) {
		this.sent = sent;
	}
	 
	 /**
	 * @param type
	 * @return ECMessage
	 */
	public static ECMessage createMessage(Type type){
		 return new ECMessage(type);
	 }
	 
	 /**
	 * @return String
	 */
	public String getSessionId() {
		 return sessionId;
	 }

	 /**
	 * @param sessionId
	 */
	public void setSessionId(String sessionId) {
		 this.sessionId = sessionId;
	 }
	 
	 /**
	 * @return String
	 */
	public String getExtraInfo() {
		 return extraInfo;
	 }

	 /**
	 * @param extraInfo
	 */
	public void setExtraInfo(String extraInfo) {
		 this.extraInfo = extraInfo;
	 }

	 /**
	 * @return ECMessageBody
	 */
	public ECMessageBody getBody() {
		return body;
	}
	 
	 /**
	 * @param body
	 */
	public void setBody(ECMessageBody body) {
		this.body = body;
	}

	 /**
	 * @return String
	 */
	public String getGroupId() {
		return groupId;
	}
	 
	 /**
	 * @return String
	 */
	public String getReceiver() {
		 return receiver;
	 }
	 
	 /**
	 * @param receiver
	 */
	 public void setReceiver(String receiver) {
		 this.receiver = receiver;
	 }
	 
	 /**
	 * @param groupId
	 */
	 public void setGroupId(String groupId) {
		 this.groupId = groupId;
	 }

	 /**
	 * @return String
	 */
	 public String getRemark() {
		 return remark;
	 }
	 
	 /**
	 * @param remark
	 */
	 public void setRemark(String remark) {
		 this.remark = remark;
	 }
	  
	 /**
	 * @return Type
	 */
	 public Type getType() {
		 return type;
	 }
	 
	 /**
	 * @param type
	 */
	 public void setType(Type type) {
		 this.type = type;
	 }
	 
	 /**
	 * @param timestamp
	 */
	 public void setTimestamp(long timestamp) {
		 this.timestamp = timestamp;
	 }
	 
	 /**
	 * @return int
	 */
	 public int getErrorCode() {
		return errorCode;
	 }
	 
	 /**
	 * @param errorCode
	 */
	 public void setErrorCode(int errorCode) {
		 this.errorCode = errorCode;
	 }

	 /**
	 * @param status
	 */
	public void setStatus(MessageStatus status) {
		 this.status = status;
	 }

	 /**
	 * @return String
	 */
	public String getLocalId() {
		return localId;
	 }
	 
	 /**
	 * @param localId
	 */
	 public void setLocalId(String localId) {
		 this.localId = localId;
	 }

	 /**
	 * @param direction
	 */
	public void setDirection(Direction direction) {
		 this.direction = direction;
	 }
	 
	 /**
	 * @return boolean
	 */
	public boolean isRead() {
		 return read;
	 }

	 /**
	 * 是否为带附件的媒体类消息
	 * @return boolean
	 */
	public boolean isMediaType(){
		// True for the five attachment-carrying types FILE, IMAGE, VOICE, RICH_TEXT and VIDEO.
		// TXT, CMD, LOCATION and the other types return false, as does a null type.
		return type == Type.FILE || type == Type.IMAGE || type == Type.VOICE || type ==Type.RICH_TEXT || type ==Type.VIDEO;
	}

	 /**
	 * 设置草稿标记
	 * @param draft
	 */
	public void setDraft(boolean draft) {
		this.draft = draft;
	}

	public enum MessageStatus {

		/**
		 * 消息发送中
		 */
		SENDING,
		/**
		 * 消息发送成功
		 */
		SUCCESS,

		/**
		 * 消息发送失败
		 */
		FAILED,

		
		/**
		 * 接收成功
		 */
		RECEIVE,
		
		/**
		 * 已读
		 */
		READ
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(msgId);
		dest.writeString(StringUtil.emptyIfNull(localId));

		// A null type is written as TXT, so a message built with a null type comes back from the
		// parcel as TXT.
		if(type != null) {
			dest.writeString(type.name());
		}
		else {
			dest.writeString(Type.TXT.name());
		}

		// A null direction is written as SEND.
		if(direction != null) {
			dest.writeString(direction.name());
		}
		else {
			dest.writeString(Direction.SEND.name());
		}

		// The body is written as a nested Parcelable, which readFromParcel rebuilds with this
		// class's loader.
		dest.writeParcelable(body, flags);
		dest.writeString(StringUtil.emptyIfNull(sessionId));
		dest.writeLong(timestamp);
		dest.writeString(StringUtil.emptyIfNull(groupId));
		dest.writeString(StringUtil.emptyIfNull(remark));
		dest.writeString(StringUtil.emptyIfNull(extraInfo));
		// A null status is written as SENDING, so the reader always gets a status name.
		if(status != null) {
			dest.writeString(status.name());
		}
		else {
			dest.writeString(MessageStatus.SENDING.name());
		}
		dest.writeByte((byte) (read ? 1 : 0));
		dest.writeString(StringUtil.emptyIfNull(receiver));
		dest.writeByte((byte) (draft?1:0));
		// sender and text go to writeString with no substitution, so a null value comes back as
		// null.
		dest.writeString(sender);
		dest.writeByte((byte) (sent?1:0));
		dest.writeInt(msgSeq);
		dest.writeString(text);

	}
	 
	 /**
	 * @param in
	 */
	private ECMessage(Parcel in) {
			// Delegates to readFromParcel, which is also public so that an existing instance can
			// be refilled from a parcel.
			readFromParcel(in);
	 }

	public void readFromParcel(Parcel in){
		msgId = in.readLong();
		localId = in.readString();

		// Enum names are parsed only when non-empty. Enum.valueOf throws IllegalArgumentException
		// for a name that matches no constant, so writer and reader must share the same enum
		// definitions.
		String _type = in.readString();
		if(!StringUtil.isNullOrEmpty(_type)){
			type = Type.valueOf(_type);
		}
		String _direction = in.readString();
		if(!StringUtil.isNullOrEmpty(_direction)){
			direction = Direction.valueOf(_direction);
		}

		// Uses this class's loader to create whichever ECMessageBody subclass was written.
		body = in.readParcelable(ECMessage.class.getClassLoader());
		sessionId = in.readString();
		timestamp = in.readLong();
		groupId = in.readString();
		remark = in.readString();
		extraInfo = in.readString();

		String _status = in.readString();
		if(!StringUtil.isNullOrEmpty(_status)){
			status = MessageStatus.valueOf(_status);
		}
		// Booleans travel as single bytes, and any non-zero byte means true.
		read = in.readByte() != 0;
		receiver = in.readString();
		this.draft = in.readByte()!=0;
		this.sender = in.readString();
		this.sent = in.readByte()!=0;
		msgSeq = in.readInt();
		text = in.readString();

	}
	 
	 public static final Creator<ECMessage> CREATOR = new Creator<ECMessage>() {
			
			@Override
			public ECMessage createFromParcel(Parcel source) {
				return new ECMessage(source);
			}
			
			@Override
			public ECMessage[] newArray(int size) {
				return new ECMessage[size];
			}
		};

	@Override
	public Object clone() throws CloneNotSupportedException {
		
		// Object.clone() copies fields shallowly, so the clone and the original share the same
		// body object.
		return super.clone();
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
