// Stand-in for the network SDK's body stream of a connection (a remote interface).
package anetwork.channel.aidl;

import android.os.RemoteException;

public interface ParcelableInputStream {

    /** The next byte, -1 at the end. */
    int readByte() throws RemoteException;

    /** Bytes read into the buffer, -1 at the end. */
    int read(byte[] buffer) throws RemoteException;

    int readBytes(byte[] buffer, int offset, int count) throws RemoteException;

    long skip(int count) throws RemoteException;

    int available() throws RemoteException;

    /** The length of the whole body. */
    int length() throws RemoteException;

    void close() throws RemoteException;
}
