package com.taobao.wopccore.auth.request;

/** The app-info request for windmill mini apps. The API name is ours. */
public class WindmillAppInfoRequest extends AppInfoRequest {

    public WindmillAppInfoRequest(Params params) {
        super(params);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.openlink.windmill.appinfo.get";
    }
}
