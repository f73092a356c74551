package com.taobao.wopccore.auth.request;

/** The app-info request for windmill mini apps. The API name is ours. */
public class e extends b {

    public e(a_2 params) {
        super(params);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.openlink.windmill.appinfo.get";
    }
}
