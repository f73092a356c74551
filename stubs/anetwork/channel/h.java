// Stand-in for the network SDK's response (obfuscated name h): the HTTP status, or a negative code when
// no answer came, a description, and the answer's headers and body.
package anetwork.channel;

import java.util.List;
import java.util.Map;

public class h implements Response {
    private final int statusCode;
    private final String desc;
    private final Map<String, List<String>> headers;
    private final byte[] bytedata;

    public h(int statusCode, String desc) {
        this(statusCode, desc, null, null);
    }

    public h(int statusCode, String desc, Map<String, List<String>> headers, byte[] bytedata) {
        this.statusCode = statusCode;
        this.desc = desc;
        this.headers = headers;
        this.bytedata = bytedata;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public String getDesc() {
        return desc;
    }

    public Map<String, List<String>> getConnHeadFields() {
        return headers;
    }

    @Override
    public byte[] getBytedata() {
        return bytedata;
    }

    @Override
    public String toString() {
        return "NetworkResponse [statusCode=" + statusCode + ", desc=" + desc + "]";
    }
}
