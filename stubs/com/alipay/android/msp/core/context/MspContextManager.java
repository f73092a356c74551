// Stand-in for the cashier SDK's session registry (com.alipay.android.msp.core.context.MspContextManager). The payment SDK is not rebuilt: no cashier session is ever started, so no biz id finds one and nothing is paid.
package com.alipay.android.msp.core.context;

public class MspContextManager {

    private static final MspContextManager INSTANCE = new MspContextManager();

    public static MspContextManager getInstance() {
        return INSTANCE;
    }

    public MspContext getMspContextByBizId(int bizId) {
        return null;
    }
}
