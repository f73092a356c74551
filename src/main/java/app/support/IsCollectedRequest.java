/*
 * Builds and caches the MtopRequest2 for the mercury iscollected API, version 2.0. The request
 * requires login, expects IsUserCollectedResponseData and sends the bizId and outItemId values set
 * beforehand.
 */
package app.support;

import com.taobao.android.favoritesdk.content.response.IsUserCollectedResponseData;

public class IsCollectedRequest implements MtopRequestProvider {
    private MtopRequest2 request;
    private String outItemId=null;
    private int bizId;

    public void setOutItemId(String outItemId){
        this.outItemId=outItemId;
    }

    public void setBizId(int bizId){
        this.bizId=bizId;
    }

    /**
     * Builds once and then caches, so setters called after the first getRequest do not change the
     * returned request. Fields that were never set are sent as 0 and null.
     */
    @Override
    public MtopRequest2 getRequest() {
        if (request != null) {
            return request;
        }
        MtopRequestBuilder builder=new MtopRequestBuilder();
        builder.setApiName("mtop.taobao.mercury.content.iscollected");
        builder.setVersion("2.0");
        builder.setResponseClass(IsUserCollectedResponseData.class);
        builder.setNeedLogin(true);
        builder.addParam("bizId",bizId);
        builder.addParam("outItemId",outItemId);
        request=MtopRequestFactory.create(builder);
        return request;
    }
}
