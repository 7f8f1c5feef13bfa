/*
 * Defines the callback a dynamic-release request reports through, with its own binder plumbing.
 * Each method maps to FIRST_CALL_TRANSACTION plus its index, 0 for onPreDownload through 6 for
 * onError. Proxy writes the arguments in declaration order, Stub.onTransact reads them back in
 * that order, and booleans go as ints 1 or 0. A change to a method's arguments needs the same
 * change in both places.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Told how a dynamic-release request goes: its downloads, then its end (onFinish or onError). */
public interface IDynamicReleaseCallback extends IInterface {
    void onPreDownload(String name, boolean diff) throws RemoteException;

    void onDownloadProgressUpdate(String name, double progress, boolean diff) throws RemoteException;

    void onPostDownload(String name, boolean diff) throws RemoteException;

    void onDownloadFailed(String name, int code, String msg, boolean diff) throws RemoteException;

    void onDownloadCancelled(String name, boolean diff) throws RemoteException;

    void onFinish(boolean needRestart) throws RemoteException;

    void onError(int code, String msg) throws RemoteException;

    /** The callback's binder: calls in its own process reach the object itself, others come by transact. */
    abstract class Stub extends Binder implements IDynamicReleaseCallback {
        /**
         * Both sides must use this same token, because enforceInterface in onTransact rejects data
         * carrying a different one.
         */
        private static final String DESCRIPTOR = IDynamicReleaseCallback.class.getName();

        public Stub() {
            // Registering the interface here is what lets queryLocalInterface find this object
            // when the binder lives in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IDynamicReleaseCallback asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process the object is returned as is, so calls skip parceling; otherwise
            // a Proxy transacts with the remote binder.
            return local instanceof IDynamicReleaseCallback ? (IDynamicReleaseCallback) local : new Proxy(binder);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only offsets 0 to 6 above FIRST_CALL_TRANSACTION are handled here; anything else,
            // including the framework's own transactions, goes to Binder's default handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 6) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            // The range check already bounds the offset, so default can only be 6, which is
            // onError.
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: onPreDownload(data.readString(), data.readInt() != 0); break;
                case 1: onDownloadProgressUpdate(data.readString(), data.readDouble(), data.readInt() != 0); break;
                case 2: onPostDownload(data.readString(), data.readInt() != 0); break;
                case 3: onDownloadFailed(data.readString(), data.readInt(), data.readString(), data.readInt() != 0); break;
                case 4: onDownloadCancelled(data.readString(), data.readInt() != 0); break;
                case 5: onFinish(data.readInt() != 0); break;
                default: onError(data.readInt(), data.readString()); break;
            }
            // No return value follows; the reply only says no exception occurred, which Proxy.call
            // checks with readException.
            reply.writeNoException();
            return true;
        }

        private static final class Proxy implements IDynamicReleaseCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Values are written in order: String, Integer, Double or Boolean. */
            private void call(int method, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        // A null argument matches none of the instanceof checks and is written as
                        // a null string; a Boolean goes as 1 or 0, matching readInt() != 0 on the
                        // receiving side.
                        if (arg instanceof Integer) data.writeInt((Integer) arg);
                        else if (arg instanceof Double) data.writeDouble((Double) arg);
                        else if (arg instanceof Boolean) data.writeInt((Boolean) arg ? 1 : 0);
                        else data.writeString((String) arg);
                    }
                    // Flags 0 makes the call wait for the reply; adding the method index to
                    // FIRST_CALL_TRANSACTION gives the code onTransact switches on.
                    remote.transact(FIRST_CALL_TRANSACTION + method, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPreDownload(String name, boolean diff) throws RemoteException {
                call(0, name, diff);
            }

            @Override
            public void onDownloadProgressUpdate(String name, double progress, boolean diff) throws RemoteException {
                call(1, name, progress, diff);
            }

            @Override
            public void onPostDownload(String name, boolean diff) throws RemoteException {
                call(2, name, diff);
            }

            @Override
            public void onDownloadFailed(String name, int code, String msg, boolean diff) throws RemoteException {
                // For example, onDownloadFailed("a", 404, "not found", false) sends string, int,
                // string, int 0, which is the order case 3 reads.
                call(3, name, code, msg, diff);
            }

            @Override
            public void onDownloadCancelled(String name, boolean diff) throws RemoteException {
                call(4, name, diff);
            }

            @Override
            public void onFinish(boolean needRestart) throws RemoteException {
                call(5, needRestart);
            }

            @Override
            public void onError(int code, String msg) throws RemoteException {
                call(6, code, msg);
            }
        }
    }
}
