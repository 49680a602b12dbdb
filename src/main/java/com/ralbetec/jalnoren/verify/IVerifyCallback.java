/*
 * A hand-written Binder interface that carries one call, onVerifyResult, across processes. A
 * caller wraps an IBinder with Stub.asInterface. In another process the Proxy writes the arguments
 * into a Parcel and transacts, and the receiving Stub's onTransact reads them back in the same
 * order and calls its own onVerifyResult. Within one process, asInterface returns the Stub itself,
 * so the call needs no parcel.
 */
package com.ralbetec.jalnoren.verify;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback that carries a verify result back to the process that asked for it (the
 * interface an AIDL file of this name would generate).
 */
public interface IVerifyCallback extends IInterface {

    void onVerifyResult(int requestCode, int resultCode, Intent data) throws RemoteException;

    abstract class Stub extends Binder implements IVerifyCallback {
        /**
         * Both sides write and check this token: Proxy writes it first and onTransact's
         * enforceInterface rejects a parcel that carries a different one.
         */
        private static final String DESCRIPTOR = "com.ralbetec.jalnoren.verify.IVerifyCallback";
        static final int TRANSACTION_onVerifyResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on the same
            // binder finds it in the owning process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the Stub itself when it lives in this process, and a new
         * Proxy for a binder from another process.
         */
        public static IVerifyCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IVerifyCallback) {
                return (IVerifyCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the platform's interface query with the descriptor so the remote side can
            // learn which interface this binder implements.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onVerifyResult) {
                data.enforceInterface(DESCRIPTOR);
                int requestCode = data.readInt();
                int resultCode = data.readInt();
                // A leading int tells whether an Intent follows: 0 means null, anything else means
                // an Intent is parcelled next, matching the 1 or 0 that Proxy writes.
                Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                onVerifyResult(requestCode, resultCode, intent);
                // Tells the Proxy's readException that the call ended without an exception.
                reply.writeNoException();
                return true;
            }
            // Codes other than the two above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IVerifyCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onVerifyResult(int requestCode, int resultCode, Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The order of writes here must match the reads in onTransact: token,
                    // requestCode, resultCode, the Intent flag and then the Intent.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(requestCode);
                    data.writeInt(resultCode);
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call, so it waits for the reply before
                    // readException checks it.
                    remote.transact(TRANSACTION_onVerifyResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
