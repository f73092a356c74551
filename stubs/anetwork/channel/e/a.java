// Stand-in for the network SDK's finish event (obfuscated name a): HTTP status, or a negative
// code when no answer came, and a description.
package anetwork.channel.e;

public class a {
    private final int httpCode;
    private final String desc;

    public a(int httpCode, String desc) {
        this.httpCode = httpCode;
        this.desc = desc;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "DefaultFinishEvent [code=" + httpCode + ", desc=" + desc + "]";
    }
}
