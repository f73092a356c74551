/*
 * Handles the reply to a remote request made for the interactive loader. onSuccess decodes the raw
 * response bytes as JSON and walks down to a nested "data" object. From it, it reads a "data"
 * array and an optional "extra" object. It then reads the owning loader's listener through the
 * static accessor and checks that the array has entries. The error callbacks do nothing.
 */
package com.taobao.homeai.liquid_ext.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class HomeInteractiveLoader$1 implements IRemoteBaseListener {
    /**
     * The outer loader; the success path reads its listener through
     * HomeInteractiveLoader.getListener.
     */
    public final HomeInteractiveLoader loader;

    public HomeInteractiveLoader$1(HomeInteractiveLoader this$0) {
        this.loader = this$0;
    }

    @Override
    public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        JSONObject data = JSONObject.parseObject(new String(mtopResponse.getBytedata())).getJSONObject("data").getJSONObject("2019072201").getJSONObject("data");
        if (data != null) {
            JSONArray jsonArray = data.getJSONArray("data");
            JSONObject extraObj = data.getJSONObject("extra");
            // Stays 0 when the reply has no "extra" object; fastjson's getIntValue also gives 0
            // when "insertPos" is absent.
            int insertPos = 0;
            if (extraObj != null) {
                insertPos = extraObj.getIntValue("insertPos");
            }
            if (HomeInteractiveLoader.getListener(this.loader) != null && jsonArray != null && !jsonArray.isEmpty()) {
            }
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
    }
}
