/*
 * Response object for the TAC execute call. It extends BaseOutDo and overrides getData to return
 * the payload as a fastjson JSONObject.
 */
package com.taobao.homeai.message.engine.extension.biz.request;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoAihomeTacExecuteResponse extends BaseOutDo implements Serializable {
    public JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

}
