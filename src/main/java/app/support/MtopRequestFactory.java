package app.support;

import com.alibaba.fastjson.JSON;

/**
 * Makes the mtop request a builder describes: its parameters become the request's JSON data, and
 * a request that needs login carries the session and is signed.
 */
public class MtopRequestFactory {
    public static MtopRequest2 create(MtopRequestBuilder builder) {
        MtopRequest2 request = new MtopRequest2();
        request.setApiName(builder.apiName);
        request.setVersion(builder.version);
        request.setNeedSession(builder.needLogin);
        request.setNeedEcode(builder.needLogin);
        request.setData(JSON.toJSONString(builder.params));
        request.responseClass = builder.responseClass;
        return request;
    }
}
