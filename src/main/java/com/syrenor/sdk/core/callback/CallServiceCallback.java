/*
 * Defines the Binder contract through which the call side reports back to a client: device lists,
 * status codes, start and stop notices, plus two queries that return an int. Stub decodes each
 * incoming transaction, calls the matching abstract method and writes any result into the reply,
 * while Proxy encodes the arguments, makes a blocking transact call and decodes the reply. Both
 * sides must agree on the descriptor, the transaction codes and the exact order and types of the
 * Parcel fields. The typed device list relies on AndroidVideoCaptureDevice being Parcelable with a
 * CREATOR.
 */
package com.syrenor.sdk.core.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.syrenor.sdk.core.voip.AndroidVideoCaptureDevice;

import java.util.List;

public interface CallServiceCallback extends IInterface {

	public boolean onDevices(int width, long height, String deviceName, List<AndroidVideoCaptureDevice> device)
			throws RemoteException;
	public int getState() throws RemoteException;
	public void onStatus(int status) throws RemoteException;
	public void onStart() throws RemoteException;
	public void onStop() throws RemoteException;

	public int getResult(int state, int result, int done) throws RemoteException;

	/**
	 * The receiving side; a subclass implements the six callbacks, and the constructor registers
	 * this object under DESCRIPTOR so that same-process lookups skip marshalling.
	 */
	public abstract static class Stub extends Binder implements CallServiceCallback {

		private static final String DESCRIPTOR = "com.syrenor.sdk.core.service.ICallServiceCallback";

		/**
		 * Codes follow this list, not the declaration order of the interface: onDevices is
		 * FIRST_CALL_TRANSACTION + 0, getResult + 1 and onStop + 5.
		 */
		static final int TRANSACTION_onDevices = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_getResult = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onStatus = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_onStart = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_onStop = (IBinder.FIRST_CALL_TRANSACTION + 5);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Yields null for a null binder, the local object if queryLocalInterface finds one of the
		 * right type, and a new Proxy otherwise.
		 */
		public static CallServiceCallback asInterface(android.os.IBinder obj) {
			if (obj == null) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof CallServiceCallback))) {
				return ((CallServiceCallback) iin);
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
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onDevices: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				long _arg1;
				_arg1 = data.readLong();
				String _arg2;
				_arg2 = data.readString();
				List<AndroidVideoCaptureDevice> dcap;
				// Rebuilds the list element by element through AndroidVideoCaptureDevice.CREATOR;
				// a list written as null by the sender arrives as null here.
				dcap = data.createTypedArrayList(AndroidVideoCaptureDevice.CREATOR);
				boolean _result = this.onDevices(_arg0, _arg1, _arg2, dcap);

				reply.writeNoException();
				// The boolean result is encoded as 1 or 0, and Proxy treats any non-zero int as
				// true.
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_getResult: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				int _arg1;
				_arg1 = data.readInt();
				int _arg2;
				_arg2 = data.readInt();
				int _result = this.getResult(_arg0, _arg1, _arg2);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// No arguments are read beyond the interface token; only the int result is returned.
			case TRANSACTION_getState: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getState();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_onStatus: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.onStatus(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onStart: {
				data.enforceInterface(DESCRIPTOR);
				this.onStart();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onStop: {
				data.enforceInterface(DESCRIPTOR);
				this.onStop();
				reply.writeNoException();
				return true;
			}
			}
			// Unhandled codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Marshals each callback into one synchronous transaction on the wrapped binder, recycling
		 * both pooled Parcels in finally.
		 */
		private static class Proxy implements CallServiceCallback {

			private android.os.IBinder remote;

			Proxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return remote;
			}

			@Override
			public boolean onDevices(int width, long height, String deviceName, List<AndroidVideoCaptureDevice> device)
					throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(width);
					data.writeLong(height);
					data.writeString(deviceName);
					// Each element is written with its own writeToParcel after a count; a null
					// list is written as a marker that the Stub decodes back to null.
					data.writeTypedList(device);
					remote.transact(Stub.TRANSACTION_onDevices, data, reply, 0);
					reply.readException();
					// Mirrors the Stub's 1/0 encoding: 0 gives false and any other value gives
					// true.
					_result = (0 != reply.readInt());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public int getResult(int ccid, int category, int version) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				int _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(ccid);
					data.writeInt(category);
					data.writeInt(version);
					remote.transact(Stub.TRANSACTION_getResult, data, reply, 0);
					reply.readException();
					_result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public int getState() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				int _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Even with no arguments the token must be written, because the Stub calls
					// enforceInterface before dispatching.
					remote.transact(Stub.TRANSACTION_getState, data, reply, 0);
					reply.readException();
					_result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public void onStatus(int code) throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(code);
					remote.transact(Stub.TRANSACTION_onStatus, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onStart() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A void call still reads the reply, so an exception reported by the remote
					// side is rethrown here.
					remote.transact(Stub.TRANSACTION_onStart, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onStop() throws RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Same pattern as onStart: only the token is sent and the reply is read for a
					// reported exception.
					remote.transact(Stub.TRANSACTION_onStop, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
				
			}

		}
	}

}
