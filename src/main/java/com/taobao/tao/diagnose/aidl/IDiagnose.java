/*
 * Binder plumbing for a single call. The Proxy writes the descriptor and the params string into a
 * Parcel and transacts; the Stub checks the descriptor, reads the string and runs its own
 * startDiagnose. asInterface returns the local object when caller and service share a process,
 * which avoids parceling, and a Proxy otherwise.
 */
package com.taobao.tao.diagnose.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The diagnose service's interface: startDiagnose takes the feedback as JSON text. Stub is the
 * service side, Proxy the caller's side of the binder.
 */
public interface IDiagnose extends IInterface {

    void startDiagnose(String params) throws RemoteException;

    abstract class Stub extends Binder implements IDiagnose {
        private static final String DESCRIPTOR = "com.taobao.tao.diagnose.aidl.IDiagnose";
        /**
         * Both sides must agree on this code and on the descriptor text, or the call is not
         * recognised.
         */
        static final int TRANSACTION_startDiagnose = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDiagnose asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDiagnose ? (IDiagnose) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_startDiagnose) {
                // Throws SecurityException when the token written by the caller differs from
                // DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                startDiagnose(data.readString());
                // Marks success, so the caller's readException returns normally.
                reply.writeNoException();
                return true;
            }
            // Other codes, such as the standard interface queries, are handled by Binder.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDiagnose {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void startDiagnose(String params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(params);
                    remote.transact(TRANSACTION_startDiagnose, data, reply, 0);
                    // Rethrows on the caller's side any exception the service wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    // Parcels come from a pool and are returned even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
