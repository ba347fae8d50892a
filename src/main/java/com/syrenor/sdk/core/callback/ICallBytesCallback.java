/*
 * Defines a Binder callback contract of thirty-one methods and the two classes that carry those
 * calls between processes. A receiver implements the methods by extending Stub, and a sender gets
 * an ICallBytesCallback from Stub.asInterface. That object is either the Stub itself, when the
 * binder lives in the same process, or a Proxy wrapping the remote binder. Each Proxy method
 * writes the interface token and its arguments into a Parcel and sends it under a fixed
 * transaction code. Stub.onTransact checks the token, reads the same fields in the same order and
 * calls the matching method on itself. Most calls wait for an exception marker; four are one-way,
 * the two InnerCallBytes calls send the object back, and isSupported returns a boolean.
 */
package com.syrenor.sdk.core.callback;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.syrenor.sdk.VideoRatio;
import com.syrenor.sdk.VoipMediaChangedInfo;
import com.syrenor.sdk.core.InnerCallBytes;
import com.syrenor.sdk.core.setup.CallEvents;

/**
 * Binder callback interface of the VoIP service.
 */
public interface ICallBytesCallback extends IInterface {
	public void onReady() throws RemoteException;

	public void onStateChanged(int voipId, int type) throws RemoteException;

	public void onMessage(int voipId, String action, int value, String msg) throws RemoteException;

	public void onVideoRatio(VideoRatio ratio) throws RemoteException;

	public void onMediaChanged(VoipMediaChangedInfo info) throws RemoteException;

	/**
	 * The passed object is updated from the reply when the callee returns it.
	 */
	public void onCallBytes(InnerCallBytes baseSignalingBean)
			throws RemoteException;

	public void onCallEvent(CallEvents callEventInfo)
			throws RemoteException;

	public void onNotice(String msg) throws RemoteException;
	
	public void onCharacter(String module, char status) throws RemoteException;
	
	public void onRegionChanged(String module, float x, float y, float width, float height) throws RemoteException;
	
	public void onNumber(String module, int number) throws RemoteException;
	
	public void onRangeSet(String module, int from, int to) throws RemoteException;

	/**
	 * Sent one-way; no reply is read.
	 */
	public void onFrameData(String module, int width, int height, byte[] data,
			int dataSize, boolean isKeyFrame) throws RemoteException;
	
	public void onLabelled(String module, int type, String chars) throws RemoteException;
	
	/**
	 * Sent one-way; no reply is read.
	 */
	public void onThumbnail(String module, Bitmap bitmap, Rect boundaries) throws RemoteException;
	
	public void onPairReceived(String key, String value) throws RemoteException;
	
	/**
	 * Sent one-way; no reply is read.
	 */
	public void onDataReceived(String module, byte[] data) throws RemoteException;
	
	/**
	 * Sent one-way; no reply is read.
	 */
	public void onBlobChanged(String modulekey, byte[] data) throws RemoteException;
	
	public void onTextChanged(String name, String value) throws RemoteException;
	
	public void onIndexChanged(int module, int index) throws RemoteException;
	
	/**
	 * The passed object is updated from the reply when the callee returns it.
	 */
	public void onFlagCallBytes(boolean state, InnerCallBytes baseSignalingBean) throws RemoteException;
	
	public void onCountChanged(int module, int index) throws RemoteException;
	
	public void onDetail(int voipId, String action, int value, String msg) throws RemoteException;

	public void onValueChanged(String module, int value) throws RemoteException;
	
	public void onRangeChanged(String module, int start, int end) throws RemoteException;
	
	public void onSpanChanged(String module, int start, int end) throws RemoteException;
	
	public void onClosed(String module) throws RemoteException;
	
	public void onSubject(int module, String type,  int index, String chars) throws RemoteException;
	
	public void onAlert(int module, String type,  int index, String chars) throws RemoteException;
	
	public boolean isSupported(String module) throws RemoteException;
	
	public void onWarning(int module, String type,  int index, String chars) throws RemoteException;
	

	/**
	 * Local binder that dispatches incoming transactions to the callback methods.
	 */
	public static abstract class Stub extends Binder implements
			ICallBytesCallback {
		/**
		 * Interface token shared by both sides: Proxy writes it first in every request, and
		 * onTransact checks it with enforceInterface. It is also the key that attachInterface and
		 * queryLocalInterface use, so both processes must use this exact string.
		 */
		private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.IVoIPServiceCallback";

		public Stub() {
			// Registers this object under DESCRIPTOR, so a later queryLocalInterface(DESCRIPTOR)
			// on this binder in the same process returns it directly instead of a Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an ICallBytesCallback interface,
		 * generating a proxy if needed.
		 */
		public static ICallBytesCallback asInterface(IBinder obj) {
			// A null binder gives a null interface, not a Proxy, so callers must null-check the
			// result.
			if (obj == null) {
				return null;
			}
			// Non-null only when the binder object lives in this process and was attached under
			// DESCRIPTOR. In that case calls are plain Java calls with no parceling, and objects
			// are passed by reference.
			IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ICallBytesCallback))) {
				return ((ICallBytesCallback) iin);
			}
			// Another process: each call is marshalled by Proxy and dispatched by code in
			// onTransact.
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			// The Stub is itself the Binder, so it returns itself; this is what a sender hands to
			// another process.
			return this;
		}

		/**
		 * Each case must read fields in exactly the order and types that the matching Proxy
		 * method writes them. One missing or extra read shifts every later field.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// A standard code by which the system asks a binder for its interface name; the answer
			// is DESCRIPTOR.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onCharacter:
			{
				// Every case starts by reading and checking the token that Proxy wrote first. A
				// parcel with a different token is rejected before any argument is read.
				data.enforceInterface(DESCRIPTOR);
				
				String module = data.readString();
				// The char travels as an int because Proxy writes it with writeInt. For example,
				// 'A' goes out as 65 and is cast back to 'A' here.
				char information = (char)data.readInt();
				ICallBytesCallback.Stub.this.onCharacter(module, information);
				
				// Writes the no-exception marker that the Proxy's readException consumes. Two-way
				// cases write it after the implementation returns, so the caller stays blocked
				// until then.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onCallEvent:
			{
				data.enforceInterface(DESCRIPTOR);
				CallEvents callEventInfo;
				// Nullable Parcelables are prefixed with an int flag: 0 means null and nothing
				// follows, and non-zero means the object's fields follow and CREATOR reads them.
				if (0!=data.readInt())
					callEventInfo = CallEvents.CREATOR.createFromParcel(data);
				else
					callEventInfo = null;
				ICallBytesCallback.Stub.this.onCallEvent(callEventInfo);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onNumber:
			{
				data.enforceInterface(DESCRIPTOR);
				
				String module = data.readString();
				int number = data.readInt();
				ICallBytesCallback.Stub.this.onNumber(module, number);
				
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onRangeSet:
			{
				data.enforceInterface(DESCRIPTOR);
				
				String module = data.readString();
				int from = data.readInt();
				int to = data.readInt();
				ICallBytesCallback.Stub.this.onRangeSet(module, from, to);
				
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onStateChanged: {
				data.enforceInterface(DESCRIPTOR);
				
				int voipId = data.readInt();
				int state = data.readInt();
				ICallBytesCallback.Stub.this.onStateChanged(voipId,
						state);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onCountChanged: {
				data.enforceInterface(DESCRIPTOR);
				
				int voipId = data.readInt();
				int state = data.readInt();
				ICallBytesCallback.Stub.this.onCountChanged(voipId,
						state);

				reply.writeNoException();
				return true;
			}

			case TRANSACTION_onCallBytes: {
				data.enforceInterface(DESCRIPTOR);
				InnerCallBytes _arg0;
				if (0 != data.readInt())
					_arg0 = InnerCallBytes.CREATOR.createFromParcel(data);
				else
					_arg0 = null;
				// In the cross-process path the implementation receives a fresh copy built from
				// the parcel, not the caller's object. Changes it makes reach the caller only
				// through the write-back below.
				ICallBytesCallback.Stub.this.onCallBytes(_arg0);

				reply.writeNoException();
				// The reply carries the possibly modified copy after the exception marker, with
				// the same 0/1 null flag. Trace: the caller passes a bean, so the flag is 1 and a
				// copy is made here; the implementation edits the copy; 1 and the copy are written
				// back; the Proxy reads them into the original bean. A null argument gives flag 0
				// in both directions.
				if (_arg0 != null) {
					reply.writeInt(1);
					// PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is being
					// written as a result rather than as a call argument.
					_arg0.writeToParcel(reply,
							Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_onVideoRatio: {
				data.enforceInterface(DESCRIPTOR);
				VideoRatio _arg0;
				// Same null-flag scheme as onCallEvent. Unlike onCallBytes, nothing is written
				// back after the marker, so the Proxy reads only the exception.
				if (0 != data.readInt())
					_arg0 = VideoRatio.CREATOR.createFromParcel(data);
				else
					_arg0 = null;
				ICallBytesCallback.Stub.this.onVideoRatio(_arg0);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onRangeChanged: {
				data.enforceInterface(DESCRIPTOR);
				
				String module = data.readString();
				int start = data.readInt();
				int end = data.readInt();
				ICallBytesCallback.Stub.this.onRangeChanged(module, start, end);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onSpanChanged: {
				data.enforceInterface(DESCRIPTOR);
				
				String module = data.readString();
				int start = data.readInt();
				int end = data.readInt();
				ICallBytesCallback.Stub.this.onSpanChanged(module, start, end);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onMessage: {
				data.enforceInterface(DESCRIPTOR);
				// Wire order for this case and onDetail, onSubject, onAlert and onWarning is int,
				// string, int, string. The Proxy's parameter names differ, but the position of
				// each value is what links the two sides.
				int voipId = data.readInt();
				String action = data.readString();
				int value = data.readInt();
				String msg = data.readString();
				ICallBytesCallback.Stub.this.onMessage(voipId, action, value, msg);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onDetail: {
				data.enforceInterface(DESCRIPTOR);
				int voipId = data.readInt();
				String action = data.readString();
				int value = data.readInt();
				String msg = data.readString();
				ICallBytesCallback.Stub.this.onDetail(voipId, action, value, msg);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onSubject: {
				data.enforceInterface(DESCRIPTOR);
				
				// Shares the int, string, int, string layout with onMessage; the sides are kept
				// apart only by transaction code, so a wrong code would call a different method
				// without any read error.
				int voipId = data.readInt();
				String action = data.readString();
				int value = data.readInt();
				String msg = data.readString();
				ICallBytesCallback.Stub.this.onSubject(voipId, action, value, msg);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onAlert: {
				data.enforceInterface(DESCRIPTOR);
				
				int voipId = data.readInt();
				String action = data.readString();
				int value = data.readInt();
				String msg = data.readString();
				ICallBytesCallback.Stub.this.onAlert(voipId, action, value, msg);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onWarning: {
				data.enforceInterface(DESCRIPTOR);
				
				int voipId = data.readInt();
				String action = data.readString();
				int value = data.readInt();
				String msg = data.readString();
				ICallBytesCallback.Stub.this.onWarning(voipId, action, value, msg);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onMediaChanged: {
				data.enforceInterface(DESCRIPTOR);
				VoipMediaChangedInfo _arg0;
				if (0 != data.readInt())
					_arg0 = VoipMediaChangedInfo.CREATOR.createFromParcel(data);
				else
					_arg0 = null;
				ICallBytesCallback.Stub.this.onMediaChanged(_arg0);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onLabelled: {
				data.enforceInterface(DESCRIPTOR);
				
				// Layout is string, int, string, matching Proxy.onLabelled; the int sits between
				// the two strings.
				String module = data.readString();
				int type = data.readInt();
				String value = data.readString();
				ICallBytesCallback.Stub.this.onLabelled(module, type, value);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onPairReceived: {
				data.enforceInterface(DESCRIPTOR);
				
				String module = data.readString();
				String value = data.readString();
				ICallBytesCallback.Stub.this.onPairReceived(module, value);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onDataReceived: {
				data.enforceInterface(DESCRIPTOR);
				
				String module = data.readString();
				// createByteArray reads a length followed by the bytes and allocates a new array.
				// A null array written by the Proxy comes back as null.
				byte[] value = data.createByteArray();
				ICallBytesCallback.Stub.this.onDataReceived(module, value);

				// One-way case: no exception marker is written. The Proxy sent no reply parcel and
				// never reads one, so writing one would have no reader.
				return true;
			}
			case TRANSACTION_onBlobChanged: {
				data.enforceInterface(DESCRIPTOR);
				
				String module = data.readString();
				byte[] value = data.createByteArray();
				ICallBytesCallback.Stub.this.onBlobChanged(module, value);

				return true;
			}
			case TRANSACTION_onTextChanged: {
				data.enforceInterface(DESCRIPTOR);
				
				String module = data.readString();
				String value = data.readString();
				ICallBytesCallback.Stub.this.onTextChanged(module, value);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onIndexChanged: {
				data.enforceInterface(DESCRIPTOR);
				
				int module = data.readInt();
				int index = data.readInt();
				ICallBytesCallback.Stub.this.onIndexChanged(module, index);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onNotice: {
				data.enforceInterface(DESCRIPTOR);
				
				String information = data.readString();
				ICallBytesCallback.Stub.this.onNotice(information);
				
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onThumbnail:
			{
				data.enforceInterface(DESCRIPTOR);
				
				String module = data.readString();
				Bitmap bitmap;
				// Two independent null flags in a row, first for the Bitmap and then for the Rect.
				// Either can be null without affecting the other, but the Bitmap's data must be
				// fully read before the Rect's flag.
				if (0!=data.readInt())
					bitmap = Bitmap.CREATOR.createFromParcel(data);
				else
					bitmap = null;
				
				Rect boundaries;
				if (0!=data.readInt())
					boundaries = Rect.CREATOR.createFromParcel(data);
				else
					boundaries = null;
				ICallBytesCallback.Stub.this.onThumbnail(module, bitmap, boundaries);

				return true;
			}
			case TRANSACTION_onRegionChanged: {
				data.enforceInterface(DESCRIPTOR);
				
				String module = data.readString();
				// Four floats in the order x, y, width, height. A swap on either side would pass
				// size as position without any error being raised.
				float x = data.readFloat();
				float y = data.readFloat();
				float width = data.readFloat();
				float height = data.readFloat();
				ICallBytesCallback.Stub.this.onRegionChanged(module, x,
						y, width, height);
				
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onClosed: {
				data.enforceInterface(DESCRIPTOR);
				
				String module = data.readString();
				ICallBytesCallback.Stub.this.onClosed(module);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onValueChanged: {
				data.enforceInterface(DESCRIPTOR);
				
				String module = data.readString();
				int value = data.readInt();
				ICallBytesCallback.Stub.this.onValueChanged(module, value);

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onReady: {
				data.enforceInterface(DESCRIPTOR);
				
				// Carries no arguments beyond the token. The call still waits for the marker, so
				// the sender knows the receiver's onReady has returned.
				ICallBytesCallback.Stub.this.onReady();

				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onFlagCallBytes: {
				data.enforceInterface(DESCRIPTOR);
				
				// Booleans travel as ints: 1 for true and 0 for false on write, and any non-zero
				// value counts as true on read.
				boolean ack = (0!=data.readInt())?true:false;
				InnerCallBytes _arg0;
				// The flag for the InnerCallBytes comes after the boolean, matching
				// Proxy.onFlagCallBytes, which writes ack first.
				if (0 != data.readInt())
					_arg0 = InnerCallBytes.CREATOR.createFromParcel(data);
				else
					_arg0 = null;
				ICallBytesCallback.Stub.this.onFlagCallBytes(ack, _arg0);

				reply.writeNoException();
				// Same write-back as onCallBytes: the edited copy returns after the marker, so the
				// Proxy can refresh the caller's object.
				if (_arg0 != null) {
					reply.writeInt(1);
					_arg0.writeToParcel(reply,
							Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_onFrameData: {
				data.enforceInterface(DESCRIPTOR);
				
				String module = data.readString();
				int width = data.readInt();
				int height = data.readInt();
				// Field order is string, int, int, byte array, int, boolean-as-int. dataSize is
				// sent as its own int and is not derived from the array here.
				byte[] _data = data.createByteArray();
				int dataSize = data.readInt();
				boolean isKeyFrame = (0 != data.readInt()) ? true : false;
				
				ICallBytesCallback.Stub.this.onFrameData(module, width, height, _data, dataSize, isKeyFrame);

				// One-way like onDataReceived: the sender has not waited, so no marker is written
				// and an exception thrown here is not passed to it.
				return true;
			}
			case TRANSACTION_isSupported: {
				data.enforceInterface(DESCRIPTOR);
				
				String module = data.readString();
				// The only method with a return value. Its boolean follows the exception marker as
				// 1 or 0, and Proxy.isSupported reads it in that order.
				boolean _result = ICallBytesCallback.Stub.this
						.isSupported(module);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));

				return true;
			}
			default: {
				// Unknown codes go to Binder's default handling instead of being treated as errors
				// here.
				return super.onTransact(code, data, reply, flags);
			}
			}

		}

		/**
		 * Proxy that forwards every call to a remote binder.
		 */
		private static class Proxy implements ICallBytesCallback {
			/**
			 * The remote binder that every transact call goes through; set once in the
			 * constructor.
			 */
			private IBinder remote;

			Proxy(IBinder obj) {
				this.remote = obj;
			}

			@Override
			public IBinder asBinder() {
				// Returning the remote binder lets asInterface in another process, or a binder
				// passed onward, reach the real Stub.
				return this.remote;
			}

			@Override
			public void onCharacter(String module, char value) throws RemoteException {
				// Request and reply parcels come from Parcel's pool. The finally block gives both
				// back even when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The token must come first, because onTransact calls enforceInterface before
					// reading any argument.
					data.writeInterfaceToken(DESCRIPTOR);
					
					data.writeString(module);
					// writeInt widens the char to its code value, which the Stub casts back to
					// char.
					data.writeInt(value);
					
					// Flag 0 makes the call synchronous: transact blocks until the Stub's case
					// returns and fills the reply.
					this.asBinder().transact(TRANSACTION_onCharacter, data, reply,
							0);
					// Rethrows on this side any exception that the remote side reported in the
					// reply; otherwise it consumes the no-exception marker.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}
			
			@Override
			public void onCallEvent(CallEvents callEventInfo) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Writes the null flag the Stub checks before calling CREATOR. 0 alone stands
					// for null, so no fields follow.
					if (null != callEventInfo)
					{
						data.writeInt(1);
						callEventInfo.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					
					this.asBinder().transact(TRANSACTION_onCallEvent, data, reply,
							0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}
			
			@Override
			public void onNumber(String module, int value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					
					data.writeString(module);
					data.writeInt(value);
					
					this.asBinder().transact(TRANSACTION_onNumber, data, reply,
							0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public void onRangeSet(String module, int from, int to) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					
					data.writeString(module);
					data.writeInt(from);
					data.writeInt(to);
					this.asBinder().transact(TRANSACTION_onRangeSet, data, reply,
							0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}
			
			@Override
			public void onStateChanged(int voipId, int type)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Two ints in the order voipId then type, read by the Stub in the same order.
					_data.writeInt(voipId);
					_data.writeInt(type);
					this.asBinder().transact(TRANSACTION_onStateChanged, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public void onCountChanged(int module, int index)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Same two-int layout as onStateChanged; only the transaction code keeps the
					// two calls apart.
					_data.writeInt(module);
					_data.writeInt(index);
					this.asBinder().transact(TRANSACTION_onCountChanged, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onCallBytes(InnerCallBytes baseSignalingBean)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Passing writeToParcel flag 0 marks this as an argument, not a return value.
					if (baseSignalingBean != null) {
						data.writeInt(1);
						baseSignalingBean.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					this.asBinder().transact(TRANSACTION_onCallBytes, data, reply,
							0);
					reply.readException();
					// The Stub writes 1 here only when it received a non-null object, which
					// happens only when this caller passed one. A non-zero flag therefore means
					// baseSignalingBean is non-null, and readFromParcel overwrites its fields with
					// the callee's version in place.
					if (0 != reply.readInt()) {
						baseSignalingBean.readFromParcel(reply);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onVideoRatio(VideoRatio screenRatio)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (screenRatio != null) {
						_data.writeInt(1);
						// Sent as an input only; the reply holds just the exception marker.
						screenRatio.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					this.asBinder().transact(TRANSACTION_onVideoRatio, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onRangeChanged(String module, int from, int to) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					
					data.writeString(module);
					data.writeInt(from);
					data.writeInt(to);
					this.asBinder().transact(TRANSACTION_onRangeChanged, data, reply,
							0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}
			
			@Override
			public void onSpanChanged(String module, int from, int to) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					
					data.writeString(module);
					data.writeInt(from);
					data.writeInt(to);
					this.asBinder().transact(TRANSACTION_onSpanChanged, data, reply,
							0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			@Override
			public void onMessage(int type, String module, int action,
					String msg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Values go out by position: the first int, the first string, the second int
					// and the second string. The Stub's local names for them differ.
					_data.writeInt(type);
					_data.writeString(module);
					_data.writeInt(action);
					_data.writeString(msg);
					this.asBinder().transact(TRANSACTION_onMessage, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onDetail(int type, String module, int action,
					String msg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					_data.writeString(module);
					_data.writeInt(action);
					_data.writeString(msg);
					this.asBinder().transact(TRANSACTION_onDetail, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public void onSubject(int type, String module, int action,
					String msg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					_data.writeString(module);
					_data.writeInt(action);
					_data.writeString(msg);
					this.asBinder().transact(TRANSACTION_onSubject, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public void onAlert(int type, String module, int action,
					String msg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					_data.writeString(module);
					_data.writeInt(action);
					_data.writeString(msg);
					this.asBinder().transact(TRANSACTION_onAlert, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public void onWarning(int type, String module, int action,
					String msg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					_data.writeString(module);
					_data.writeInt(action);
					_data.writeString(msg);
					this.asBinder().transact(TRANSACTION_onWarning, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onMediaChanged(VoipMediaChangedInfo info)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (info != null) {
						_data.writeInt(1);
						// Same null-flag scheme; the receiver gets a new VoipMediaChangedInfo
						// built by CREATOR, never this instance.
						info.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					this.asBinder().transact(TRANSACTION_onMediaChanged, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onLabelled(String module, int type, String value) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(module);
					_data.writeInt(type);
					// Layout is string, int, string, which the Stub's onLabelled case must mirror
					// field for field.
					_data.writeString(value);
					this.asBinder().transact(TRANSACTION_onLabelled, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public void onPairReceived(String key, String value)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					
					// Key then value, both as strings; null strings are carried as null.
					data.writeString(key);
					data.writeString(value);
					this.asBinder().transact(TRANSACTION_onPairReceived, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
				
			}
			
			@Override
			public void onDataReceived(String modulekey, byte[] data) throws RemoteException {
				// One-way calls obtain no reply parcel, so only this parcel is recycled.
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(modulekey);
					// writeByteArray writes the length and then the contents; the Stub rebuilds a
					// separate array with createByteArray.
					_data.writeByteArray(data);
					
					// FLAG_ONEWAY with a null reply returns as soon as the request is queued,
					// without waiting for the receiver. Nothing is read back, not even an
					// exception.
					this.asBinder().transact(TRANSACTION_onDataReceived, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
			
			@Override
			public void onBlobChanged(String modulekey, byte[] data) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(modulekey);
					_data.writeByteArray(data);
					
					// Same one-way pattern as onDataReceived with a different code; the two calls
					// share a wire layout.
					this.asBinder().transact(TRANSACTION_onBlobChanged, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onTextChanged(String name, String value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					
					// Two strings in the order name then value, the same layout as onPairReceived
					// but under its own code.
					data.writeString(name);
					data.writeString(value);
					
					this.asBinder().transact(TRANSACTION_onTextChanged, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onIndexChanged(int module, int index) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Two ints, matching the Stub's onIndexChanged case, which reads module then
					// index.
					_data.writeInt(module);
					_data.writeInt(index);
					
					this.asBinder().transact(TRANSACTION_onIndexChanged, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void onNotice(String msg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A single string after the token; the Stub reads one string and calls
					// onNotice.
					_data.writeString(msg);
					this.asBinder().transact(TRANSACTION_onNotice, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public void onThumbnail(String name, Bitmap bitmap, Rect boundaries) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					
					data.writeString(name);
					// Bitmap flag and data go first, then the Rect flag and data. The Stub reads
					// them in that order.
					if (null != bitmap)
					{
						data.writeInt(1);
						bitmap.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					
					// The Rect carries its own null flag, independent of whether a bitmap was
					// sent.
					if (null != boundaries)
					{
						data.writeInt(1);
						boundaries.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					
					// Sent one-way with no reply parcel. A large bitmap therefore adds nothing to
					// the caller's wait for the receiver.
					this.asBinder().transact(TRANSACTION_onThumbnail, data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}
			
			@Override
			public void onRegionChanged(String module, float x, float y, float width, float height) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					_data.writeString(module);
					// Floats are written in x, y, width, height order, which the Stub reads back
					// one by one.
					_data.writeFloat(x);
					_data.writeFloat(y);
					_data.writeFloat(width);
					_data.writeFloat(height);
					this.asBinder().transact(TRANSACTION_onRegionChanged, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onClosed(String module) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					// Only the string after the token, read back by the Stub's onClosed case.
					_data.writeString(module);
					this.asBinder().transact(TRANSACTION_onClosed, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onValueChanged(String module, int value) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					// String then int, matching the Stub's onValueChanged case.
					_data.writeString(module);
					_data.writeInt(value);
					
					this.asBinder().transact(TRANSACTION_onValueChanged, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public void onReady() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					
					// The parcel holds only the token, yet the call is synchronous, so it returns
					// only after the receiver's onReady completes.
					this.asBinder().transact(TRANSACTION_onReady, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public void onFlagCallBytes(boolean ack, InnerCallBytes baseSignalingBean)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					
					// The boolean goes as 1 or 0 before the bean's null flag, the order the Stub
					// reads.
					data.writeInt(ack?1:0);
					if (baseSignalingBean != null) {
						data.writeInt(1);
						baseSignalingBean.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					this.asBinder().transact(TRANSACTION_onFlagCallBytes, data, reply,
							0);
					reply.readException();
					// As in onCallBytes, a non-zero flag is returned only for a non-null bean, so
					// the caller's object is refreshed from the callee's copy.
					if (0 != reply.readInt()) {
						baseSignalingBean.readFromParcel(reply);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onFrameData(String module, int width, int height,
					byte[] data, int dataSize, boolean isKeyFrame)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(module);
					_data.writeInt(width);
					_data.writeInt(height);
					// The array precedes dataSize and the key-frame int, matching the Stub's read
					// order.
					_data.writeByteArray(data);
					_data.writeInt(dataSize);
					_data.writeInt(isKeyFrame ? 1 : 0);
					// One-way: the sender does not block on the receiver, and the frame is handed
					// off once queued.
					this.asBinder().transact(TRANSACTION_onFrameData, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}

			}

			@Override
			public boolean isSupported(String module) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					
					data.writeString(module);
					
					this.asBinder().transact(TRANSACTION_isSupported, data,
							reply, 0);
					reply.readException();
					// Reads the boolean after the exception marker: any non-zero int is true, so a
					// reply of 1 gives true and 0 gives false.
					return 0 != reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}

		/**
		 * Transaction codes count up from IBinder.FIRST_CALL_TRANSACTION. Both processes must use
		 * the same numbers; renumbering any of them would route calls to a different case.
		 */
		static final int TRANSACTION_onCharacter = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onCallEvent = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onNumber = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onRangeSet = IBinder.FIRST_CALL_TRANSACTION + 3;
		
		
		/**
		 * Codes stay consecutive across these groups, so onStateChanged is offset 4 directly after
		 * onRangeSet at 3.
		 */
		static final int TRANSACTION_onStateChanged = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_onCountChanged = IBinder.FIRST_CALL_TRANSACTION + 5;
		
		
		/**
		 * Codes 6 and 7 belong to the two Parcelable calls onCallBytes and onVideoRatio, which
		 * share the null-flag encoding.
		 */
		static final int TRANSACTION_onCallBytes = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_onVideoRatio = IBinder.FIRST_CALL_TRANSACTION + 7;
		
		
		
		/**
		 * Offsets 8 and 9 are two calls with the same string, int, int layout; only these numbers
		 * distinguish them.
		 */
		static final int TRANSACTION_onRangeChanged = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_onSpanChanged = IBinder.FIRST_CALL_TRANSACTION + 9;
		
		/**
		 * Offsets 10 to 14 are the five calls sharing the int, string, int, string layout; a
		 * mismatched code would call a sibling method without any read error.
		 */
		static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_onDetail = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_onSubject = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_onAlert = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_onWarning = IBinder.FIRST_CALL_TRANSACTION + 14;


		/**
		 * Offsets 15 to 26 continue the sequence; 18, 19 and 23 are the one-way data, blob and
		 * thumbnail calls.
		 */
		static final int TRANSACTION_onMediaChanged = IBinder.FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_onLabelled = IBinder.FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_onPairReceived = IBinder.FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_onDataReceived = IBinder.FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_onBlobChanged = IBinder.FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_onTextChanged = IBinder.FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_onIndexChanged = IBinder.FIRST_CALL_TRANSACTION + 21;
		static final int TRANSACTION_onNotice = IBinder.FIRST_CALL_TRANSACTION + 22;
		static final int TRANSACTION_onThumbnail = IBinder.FIRST_CALL_TRANSACTION + 23;
		static final int TRANSACTION_onRegionChanged = IBinder.FIRST_CALL_TRANSACTION + 24;
		static final int TRANSACTION_onClosed = IBinder.FIRST_CALL_TRANSACTION + 25;
		static final int TRANSACTION_onValueChanged = IBinder.FIRST_CALL_TRANSACTION + 26;
        /**
         * onReady and onFlagCallBytes take offsets 27 and 28.
         */
        static final int TRANSACTION_onReady = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_onFlagCallBytes = IBinder.FIRST_CALL_TRANSACTION + 28;
        
        /**
         * The last two codes: onFrameData, the fourth one-way call, and isSupported, the only call
         * that returns a value.
         */
        static final int TRANSACTION_onFrameData = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_isSupported = IBinder.FIRST_CALL_TRANSACTION + 30;


	}

}
