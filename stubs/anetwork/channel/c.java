// Stand-in for the network SDK's network interface (obfuscated name c).
package anetwork.channel;

import android.os.Handler;

public interface c {

    /**
     * Sends the request off the calling thread; the listener is called on handler when one is
     * given, else on the sending thread.
     */
    void asyncSend(Request request, Object context, Handler handler, d listener);

    /** Sends the request and waits for the answer on the calling thread. */
    h syncSend(Request request, Object context);

    /** Sends the request and gives its connection: status, headers and body. */
    anetwork.channel.aidl.Connection getConnection(Request request, Object context);
}
