// Stand-in for the network SDK's request implementation under its full name (the obfuscated e).
package anetwork.channel.entity;

public class RequestImpl extends e {

    public RequestImpl(String url) {
        super(url);
    }
}
