package app.support;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects an mtop request's API, version, response class, login need and parameters;
 * MtopRequestFactory makes the request from it.
 */
public class MtopRequestBuilder {
    String apiName;
    String version;
    Class<?> responseClass;
    boolean needLogin;
    final Map<String, Object> params = new LinkedHashMap<>();

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setResponseClass(Class<?> responseClass) {
        this.responseClass = responseClass;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public void addParam(String key, Object value) {
        params.put(key, value);
    }
}
