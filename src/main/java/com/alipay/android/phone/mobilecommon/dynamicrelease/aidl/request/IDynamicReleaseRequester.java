/*
 * Defines the requester interface and its own binder code; request, processRpcResult and
 * handleAction use FIRST_CALL_TRANSACTION plus 0, 1 and 2. The two request calls send a presence
 * flag, the bundle and the callback's binder, and get an int id back. handleAction sends the
 * action string first, then the flag and bundle, and gets nothing back. Proxy.call and
 * Stub.onTransact must keep these layouts the same.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The requesting side of dynamic release: it takes requests and RPC results to handle (each gives a
 * request id &gt; 0 that later results are reported under) and the actions sent back to it, such as
 * a process result.
 */
public interface IDynamicReleaseRequester extends IInterface {
    int request(Bundle args, IDynamicReleaseCallback callback) throws RemoteException;

    int processRpcResult(Bundle body, IDynamicReleaseCallback callback) throws RemoteException;

    void handleAction(String action, Bundle extras) throws RemoteException;

    /** The requester's binder; asInterface gives the object itself in its own process, else a proxy. */
    abstract class Stub extends Binder implements IDynamicReleaseRequester {
        private static final String DESCRIPTOR = IDynamicReleaseRequester.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IDynamicReleaseRequester asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Callers in the same process get the Stub itself, so their bundles and callbacks are
            // not parceled.
            return local instanceof IDynamicReleaseRequester ? (IDynamicReleaseRequester) local : new Proxy(binder);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes beyond the three methods, and the framework's own, go to Binder's default
            // handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 2) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            // handleAction is told apart by its code alone, because its layout puts the action
            // string before the bundle flag.
            boolean action = code == FIRST_CALL_TRANSACTION + 2;
            String name = action ? data.readString() : null;
            // A 0 flag means the caller passed a null bundle; the Stub subclass's class loader is
            // given to the bundle for the classes inside it.
            Bundle bundle = data.readInt() != 0 ? data.readBundle(getClass().getClassLoader()) : null;
            if (action) {
                handleAction(name, bundle);
                reply.writeNoException();
                return true;
            }
            // A callback sent as null arrives as a null binder, and asInterface turns that into a
            // null callback.
            IDynamicReleaseCallback callback = IDynamicReleaseCallback.Stub.asInterface(data.readStrongBinder());
            int id = code == FIRST_CALL_TRANSACTION ? request(bundle, callback) : processRpcResult(bundle, callback);
            reply.writeNoException();
            // The id is written after writeNoException, so the Proxy reads it only once
            // readException has passed.
            reply.writeInt(id);
            return true;
        }

        private static final class Proxy implements IDynamicReleaseRequester {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private int call(int code, String action, Bundle bundle, IDynamicReleaseCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The action string goes first only for handleAction, matching the read at the
                    // start of onTransact.
                    if (code == FIRST_CALL_TRANSACTION + 2) data.writeString(action);
                    data.writeInt(bundle != null ? 1 : 0);
                    if (bundle != null) data.writeBundle(bundle);
                    if (code != FIRST_CALL_TRANSACTION + 2) data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    // handleAction's reply carries no int, so 0 is returned without reading one.
                    return code != FIRST_CALL_TRANSACTION + 2 ? reply.readInt() : 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int request(Bundle args, IDynamicReleaseCallback callback) throws RemoteException {
                return call(FIRST_CALL_TRANSACTION, null, args, callback);
            }

            @Override
            public int processRpcResult(Bundle body, IDynamicReleaseCallback callback) throws RemoteException {
                return call(FIRST_CALL_TRANSACTION + 1, null, body, callback);
            }

            @Override
            public void handleAction(String action, Bundle extras) throws RemoteException {
                call(FIRST_CALL_TRANSACTION + 2, action, extras, null);
            }
        }
    }
}
