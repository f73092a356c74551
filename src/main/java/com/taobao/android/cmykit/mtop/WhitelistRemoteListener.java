/*
 * MTOP listener for a whitelist call, holding a WhitelistListener and the MS code whose entry it
 * reads. On success it looks up that entry in the response's data JSON, reads its success flag,
 * result code and data, then logs; errors are only logged and system errors do nothing.
 */
package com.taobao.android.cmykit.mtop;

import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class WhitelistRemoteListener implements IRemoteBaseListener {

    final TacMtopRequestHelper.WhitelistListener listener;
    final String msCodes;



    WhitelistRemoteListener(TacMtopRequestHelper.WhitelistListener listener,String msCodes) {
        this.listener = listener;
        this.msCodes = msCodes;
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        try
        {
            // With org.json, getJSONObject throws JSONException when the key is missing or not an
            // object, so an absent entry ends in the catch instead of failing the null check; the
            // success log still runs afterwards.
            if (mtopResponse != null && mtopResponse.getDataJsonObject() != null
                    && mtopResponse.getDataJsonObject().getJSONObject(msCodes) != null)
            {
                JSONObject data = mtopResponse.getDataJsonObject().getJSONObject(msCodes);
                boolean success = "true".equals(data.getString("success"));
                String resultCode = data.optString("resultCode");
                Object obj = data.opt("data");

            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        TLog.loge(TacMtopRequestHelper.TAG, "whitelist success");
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        TLog.loge(TacMtopRequestHelper.TAG, "whitelist onError");
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

    }
}
