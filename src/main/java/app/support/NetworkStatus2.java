/*
 * Contract reporting whether the network is connected, plus a network status string.
 */
package app.support;

public interface NetworkStatus2 {

    public boolean isConnected();

    public String getNetworkStutas();

}
