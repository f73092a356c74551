// Stand-in for the network SDK's response (obfuscated name h): the HTTP status, or a negative code when
// no answer came, and a description.
package anetwork.channel;

public class h {
    private final int statusCode;
    private final String desc;

    public h(int statusCode, String desc) {
        this.statusCode = statusCode;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "NetworkResponse [statusCode=" + statusCode + ", desc=" + desc + "]";
    }
}
