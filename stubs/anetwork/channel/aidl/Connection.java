// Stand-in for the network SDK's connection to an answered request (a remote interface): status, headers, body stream.
package anetwork.channel.aidl;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public interface Connection {

    int getStatusCode() throws RemoteException;

    Map<String, List<String>> getConnHeadFields() throws RemoteException;

    ParcelableInputStream getInputStream() throws RemoteException;

    /** The status line's text. */
    String getDesc() throws RemoteException;
}
