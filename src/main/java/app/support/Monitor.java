package app.support;

/**
 * Receives the network SDK's stat events (here the PHA loader's rejected offline rules).
 */
public interface Monitor {
    void commit(anet.channel.statist.a_2 event);
}
