// Stand-in for the network SDK's response interface: the HTTP status and the body.
package anetwork.channel;

public interface Response {

    int getStatusCode();

    byte[] getBytedata();
}
