// Stand-in for the verify-identity SDK's module result (com.alipay.mobile.verifyidentity.data.DefaultModuleResult): its code.
package com.alipay.mobile.verifyidentity.data;

public class DefaultModuleResult {

    public final String code;

    public DefaultModuleResult(String code) {
        this.code = code;
    }
}
