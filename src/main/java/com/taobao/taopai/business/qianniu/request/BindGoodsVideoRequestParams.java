/*
 * Serializable request parameters that carry a video JSON string with a default bizType, and whose
 * constructor logs the JSON it receives.
 */
package com.taobao.taopai.business.qianniu.request;

import java.io.Serializable;

import tb.AppLog;

public class BindGoodsVideoRequestParams implements Serializable {
    public String bizType = "qn_seller";
    public String videoJson;

    public BindGoodsVideoRequestParams(String videoJson) {
        this.videoJson = videoJson;
        AppLog.log("devlog", "BindGoodsVideoRequestParams: " + videoJson);
    }
}
