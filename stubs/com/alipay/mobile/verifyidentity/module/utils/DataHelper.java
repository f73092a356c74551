// Stand-in for the verify-identity SDK's module data helper (com.alipay.mobile.verifyidentity.module.utils.DataHelper): reads the module's start data (type and challenge) and hands the result to the engine.
package com.alipay.mobile.verifyidentity.module.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.verifyidentity.data.DefaultModuleResult;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.module.MicroModule;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;

public class DataHelper {

    private final MicroModule module;
    public String predata_type;
    public String challenge;
    public String fingerprintResultData;

    public DataHelper(MicroModule module) {
        this.module = module;
    }

    public void parseInitData(String data) {
        try {
            JSONObject object = JSON.parseObject(data);
            if (object != null) {
                predata_type = object.getString("predata_type");
                challenge = object.getString("challenge");
            }
        } catch (Exception e) {
            VerifyLogCat.w("DataHelper", "bad module data");
        }
    }

    /** A null or failed answer ends the module with 1001, a passed one with 1000. */
    public void notifyResult(MICRpcResponse response) {
        String code = response != null && response.verifySuccess ? "1000" : "1001";
        MicroModuleContext.getInstance().notifyAndFinishModule(module.getVerifyId(), module.getToken(),
                module.getModuleName(), new DefaultModuleResult(code));
    }

    public void logFpResBehavior(String code, String from) {
        VerifyLogCat.i("DataHelper", "fingerprint result " + code + " from " + from);
    }
}
