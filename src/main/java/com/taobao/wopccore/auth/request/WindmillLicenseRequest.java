package com.taobao.wopccore.auth.request;

/** The licence request for windmill mini apps. */
public class WindmillLicenseRequest extends MtopLicenseRequest {

    public WindmillLicenseRequest(Params params) {
        super(params);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.openlink.windmill.license.get";
    }
}
