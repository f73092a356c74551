package com.taobao.taopai.business.request.param;

import android.text.TextUtils;

/**
 * The app and scene codes every material request of the new API carries. The adjust helpers turn
 * the old params' "none" values (template id -1, empty biz param) into what the new API takes.
 */
public class MaterialBaseRequestParams {
    public String appCode;
    public String sceneCode;

    public MaterialBaseRequestParams(String appCode, String sceneCode) {
        this.appCode = appCode;
        this.sceneCode = sceneCode;
    }

    public static long adjustTemplateId(Long templateId) {
        return templateId == null || templateId < 0 ? 0 : templateId;
    }

    public static String adjustBizParam(String bizParam) {
        return TextUtils.isEmpty(bizParam) ? "" : bizParam;
    }
}
