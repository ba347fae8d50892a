/*
 * Defines a Binder IPC contract for call control with five operations, so one process can drive
 * another through an IBinder. Stub receives: onTransact reads each argument from the incoming
 * Parcel in a fixed order, calls the matching abstract method, and writes a reply. Proxy sends: it
 * writes the same arguments in the same order, blocks on transact, then reads back any reported
 * exception and result. The two sides share only the descriptor string and the transaction codes,
 * so changing the order, a type or a code on one side without the other corrupts every call.
 */
package com.syrenor.sdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for call control. Stub is the receiving side and Proxy the sending side. Both
 * must write and read arguments in the same order and with the same types.
 */
public interface CallService extends IInterface {

	public void sendAudio(byte buffer[], int count, long timestamp, boolean isLeft) throws RemoteException;

	public int startCall(long currentState, int valve, int shake) throws RemoteException;

	public void endCall(long toggle) throws RemoteException;

	public void registerCallback(CallServiceCallback callback) throws RemoteException;

	public void sendData(byte buffer[], int count, int isLeft, int timestamp) throws RemoteException;

	/**
	 * A concrete subclass supplies the five operations; this class attaches itself under
	 * DESCRIPTOR so that a same-process lookup finds it directly.
	 */
	public abstract static class Stub extends Binder implements CallService {

		/**
		 * Written first into every outgoing request by Proxy and checked by enforceInterface in
		 * each case of onTransact, so the string must be identical on both sides.
		 */
		private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.ICallService";

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION, so sendAudio is FIRST_CALL_TRANSACTION
		 * and sendData is FIRST_CALL_TRANSACTION + 4; a peer built with other numbers would
		 * dispatch to the wrong method.
		 */
		static final int TRANSACTION_sendAudio = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_startCall = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_endCall = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_sendData = (IBinder.FIRST_CALL_TRANSACTION + 4);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local Stub itself when the binder lives in this
		 * process (no parceling), and otherwise a Proxy that marshals each call across processes.
		 */
		public static CallService asInterface(android.os.IBinder obj) {
			if (obj == null) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof CallService))) {
				return ((CallService) iin);
			}
			return new Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			// Each case reads arguments in exactly the order Proxy wrote them, because a Parcel
			// has no field names and is consumed sequentially.
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_sendAudio: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0;
				_arg0 = data.createByteArray();
				int _arg1;
				_arg1 = data.readInt();
				long _arg2;
				_arg2 = data.readLong();
				boolean _arg3;
				// Booleans travel as an int, so any non-zero value counts as true; Proxy writes 1
				// or 0.
				_arg3 = (0 != data.readInt());
				this.sendAudio(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				// After writeNoException the possibly modified array is written back, which lets
				// the caller see changes the implementation made to the buffer.
				reply.writeByteArray(_arg0);
				return true;
			}
			case TRANSACTION_startCall: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0;
				_arg0 = data.readLong();
				int _arg1;
				_arg1 = data.readInt();
				int _arg2;
				_arg2 = data.readInt();
				int _result = this.startCall(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_endCall: {
				data.enforceInterface(DESCRIPTOR);
				long _arg0;
				_arg0 = data.readLong();
				this.endCall(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_registerCallback: {
				data.enforceInterface(DESCRIPTOR);
				CallServiceCallback _arg0;
				_arg0 = CallServiceCallback.Stub.asInterface(data.readStrongBinder());
				this.registerCallback(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_sendData: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _arg0;
				_arg0 = data.createByteArray();
				int _arg1;
				_arg1 = data.readInt();
				int _arg2;
				_arg2 = data.readInt();
				int _arg3;
				_arg3 = data.readInt();
				this.sendData(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				return true;
			}
			}
			// Any other code, including unknown ones, goes to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Holds the remote binder and turns each interface call into one synchronous transaction.
		 */
		private static class Proxy implements CallService {

			private android.os.IBinder remote;

			Proxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return remote;
			}

			@Override
			public void sendAudio(byte[] buffer, int len, long ts, boolean force) throws RemoteException {
				// Parcels come from a shared pool, so both are recycled in the finally block even
				// when transact or readException throws.
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(buffer);
					data.writeInt(len);
					data.writeLong(ts);
					data.writeInt(((force) ? (1) : (0)));
					// Flags 0 means a two-way call: this thread blocks until the other side has
					// written its reply.
					remote.transact(Stub.TRANSACTION_sendAudio, data, reply, 0);
					reply.readException();
					// Copies the returned array into the caller's own buffer; Parcel.readByteArray
					// throws if the returned length differs from buffer.length.
					reply.readByteArray(buffer);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public int startCall(long type, int masterSocket, int addrMode) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				int _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeLong(type);
					data.writeInt(masterSocket);
					data.writeInt(addrMode);
					remote.transact(Stub.TRANSACTION_startCall, data, reply, 0);
					reply.readException();
					_result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public void endCall(long code) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeLong(code);
					remote.transact(Stub.TRANSACTION_endCall, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void registerCallback(CallServiceCallback callback) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder, and the receiving Stub's
					// asInterface turns that back into null.
					data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
					remote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void sendData(byte[] mBuf, int off, int max, int level) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Unlike sendAudio, the array is not returned, so the caller's buffer is never
					// updated by this call.
					data.writeByteArray(mBuf);
					data.writeInt(off);
					data.writeInt(max);
					data.writeInt(level);
					remote.transact(Stub.TRANSACTION_sendData, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}
	}
}
