// Stand-in for the network SDK's long-lived session (its compiled name i): the heartbeat a scheduler sends on it.
package anet.channel;

public abstract class i {

    /** Sends a heartbeat ping; forced sends go out even when the session has just had traffic. */
    public abstract void b(boolean force);

    /** Closes the session; true to connect again afterwards. */
    public abstract void a(boolean reconnect);
}
