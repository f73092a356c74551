// Stand-in for the network SDK's request header: a name and a value.
package anetwork.channel;

public interface Header {
    String getName();

    String getValue();
}
