// Stand-in for the mtop SDK's request: API name, version, flags and the data parameters.
package mtopsdk.mtop.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a request's API name, version, flags and data, both as JSON text and as a string map.
 */
public class MtopRequest {
    private String apiName;
    private String version;
    private boolean needEcode;
    private boolean needSession;
    private String data = "{}";
    public Map<String, String> dataParams = new HashMap<>();

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public String getData() {
        return data;
    }

    /**
     * The data text is a JSON object; its members become dataParams as well.
     */
    public void setData(String data) {
        this.data = data;
        Map<String, String> params = mtopsdk.mtop.util.ReflectUtil.parseDataStr(data);
        // Null or unparsable text keeps the previous dataParams.
        if (params != null) {
            dataParams = params;
        }
    }

    @Override
    public String toString() {
        return "MtopRequest [apiName=" + apiName + ", version=" + version + ", data=" + data
                + ", needEcode=" + needEcode + ", needSession=" + needSession + "]";
    }
}
