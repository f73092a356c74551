/*
 * Fetches the home arch payload with the presenter's MS_CODE and a params map, and either forwards
 * the response to a LoadCallback or keeps it in cachedData. Which of the two happens depends on
 * the fromCache flag, so setFromCache should be called before loadData. getCachedData then returns
 * the last response stored while the flag was false.
 */
package com.taobao.tphome.frontpage.v2;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.ExtendedDataListener;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;

import java.util.HashMap;

import app.support.Add2RequestParamEvent;

public class FrontPageArchLoader {

    private JSONObject cachedData;
    public static final String TAG = "DirectColdStartHelper";

    private boolean fromCache = false;

    public JSONObject setCachedData(JSONObject data){
        cachedData = data;
        return cachedData;
    }

    public boolean isFromCache(){
        return fromCache;
    }

    public void loadData(final LoadCallback callback){
        HashMap<String, String> map = new HashMap<>();
        map.put("liquidName", "liquid_home_arch");
        // Extra params under "frontpage_arch" are copied in with their values turned into strings
        // by String.valueOf, so a key equal to "liquidName" overrides the default.
        if (Add2RequestParamEvent.getInstance().getRequestParam("frontpage_arch") != null) {
            JSONObject jsonObject = Add2RequestParamEvent.getInstance().getRequestParam("frontpage_arch");
            for (String key : jsonObject.keySet()) {
                map.put(key, String.valueOf(jsonObject.get(key)));
            }
        }

        TacNetworkRequest request = new TacNetworkRequest(FrontPagePresenter.MS_CODE, new ExtendedDataListener() {
            @Override
            public void onDataSuccess(BaseMtopRequest request, JSONObject data, boolean isFromCache) {
                String message = "requestData#onMtopSuccess: isFromCache " + isFromCache + " ===" + isFromCache();

                // The no-argument isFromCache() check picks the branch, not the listener's
                // isFromCache parameter. When it is false the callback is never invoked, and
                // failures are dropped without reaching the callback either.
                if(isFromCache()){
                    callback.onLoaded(data,isFromCache);
                }else{
                    setCachedData(data);
                }
            }

            @Override
            public void onDataFailure(BaseMtopRequest request, String s, boolean b) {

            }
        },"frontpage_arch");

        request.sendRequestWithKey(map, NetStrategy.CACHE_NET,"frontpage_arch");
    }


    public interface LoadCallback{
        void onLoaded(JSONObject data,boolean isFromCache);
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }


    public JSONObject getCachedData(){
        return cachedData;
    }
}
