/*
 * Binder interface with one call, communicate, which sends a string and gets a string back.
 * Stub.asInterface returns the local object when the binder lives in this process; otherwise it
 * returns a Proxy that writes the interface token and the string into a Parcel and calls transact.
 * On the serving side, onTransact checks the token, calls communicate, then writes the
 * no-exception marker and the result. Proxy and Stub must keep the same order: token then string
 * in the request, and exception status then string in the reply.
 */
package com.jalnoren.bbipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 跨进程通道接口（aidl 形式）：传入方法描述的 json，返回调用结果
 */
public interface IIPCChannelInterface extends IInterface {

    String communicate(String caller) throws RemoteException;

    abstract class Stub extends Binder implements IIPCChannelInterface {
        /**
         * Both processes must use this exact descriptor; enforceInterface throws SecurityException
         * when the request's token differs.
         */
        private static final String DESCRIPTOR = "com.jalnoren.bbipc.IIPCChannelInterface";
        /**
         * FIRST_CALL_TRANSACTION is the lowest code reserved for user calls; Proxy and onTransact
         * must agree on it.
         */
        static final int TRANSACTION_communicate = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IIPCChannelInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process, queryLocalInterface returns the Stub attached in the
            // constructor, so calls skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IIPCChannelInterface) {
                return (IIPCChannelInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the system query for the descriptor, answered without
            // calling communicate.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_communicate) {
                data.enforceInterface(DESCRIPTOR);
                String result = communicate(data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            // Codes that are not recognized go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IIPCChannelInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String communicate(String caller) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(caller);
                    // Flags 0 make a two-way call that blocks until the reply arrives.
                    remote.transact(TRANSACTION_communicate, data, reply, 0);
                    // readException rethrows an exception the serving side recorded; it must come
                    // before readString, matching writeNoException then writeString.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
