/*
 * Fetches the playable address of one music item over MTOP, using the mid and type from the
 * MaterialParams, and hands the resulting MusicUrl to a MaterialListener. requestNet builds the
 * request and registers this object for the callbacks. onSuccess stores valid data through
 * saveCache and forwards it, while both error callbacks report through MaterialCallbackHelper. A
 * cached copy, located by getCacheFilePath and read by parseCacheData, reaches the listener
 * through handleCacheLoaded with the same onSuccess call a network answer gets.
 */
package com.taobao.taopai.material.manager.request.musicurl;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.bean.MusicUrl;
import com.taobao.taopai.material.manager.BaseMaterialBusiness;
import com.taobao.taopai.material.manager.MaterialCallbackHelper;
import com.taobao.taopai.material.params.MaterialParams;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import tb.CacheDirectory;
import tb.MaterialListener;

public class MusicUrlBusiness extends BaseMaterialBusiness<MusicUrl> {
    private static final String TAG = "MusicUrl";
    /**
     * Set only by requestNet, so cancel does nothing before the first request.
     */
    private RemoteBusiness mRemoteBusiness;
    private MaterialListener mListener;
    private MaterialParams mParams;

    public MusicUrlBusiness(MaterialParams params, MaterialListener listener) {
        super(params);
        this.mParams = params;
        this.mListener = listener;
    }

    @Override
    public void requestNet() {
        // Only mid and type are copied into the request.
        MusicUrlRequest request = new MusicUrlRequest();
        request.setMid(mParams.getMid());
        request.setType(mParams.getType());

        mRemoteBusiness = RemoteBusiness.build(request);
        mRemoteBusiness.useCache();
        // Registering this object routes the result to the overridden onSuccess, onError and
        // onSystemError below.
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest(MusicUrlResponse.class);
    }

    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    public String getCacheFilePath() {
        // The path depends on mid alone, so the same mid with different types shares one cache
        // file; a null mid gives the suffix "music_url_null".
        return CacheDirectory.getPath() + "music_url_" + mParams.getMid();
    }

    @Override
    public MusicUrl parseCacheData(String cacheStr) {
        MusicUrl data = JSON.parseObject(cacheStr, MusicUrl.class);
        return data;
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        super.onSuccess(requestType, response, baseOutDo, o);
        // Without a listener nothing is reported and nothing is cached, since saveCache runs only
        // further down this path.
        if (mListener == null) {
            return;
        }
        // A null response produces no callback at all.
        if (response != null) {
            if (baseOutDo instanceof MusicUrlResponse) {
                MusicUrlResponse res = (MusicUrlResponse) baseOutDo;
                if (res.getData() == null) {
                    mListener.onFailure(response.getRetCode(), "success data == null");
                } else {
                    // Only non-null data reaches saveCache and the listener.
                    saveCache(res.getData());
                    mListener.onSuccess(res.getData());
                }
            } else {
                // Reached when the output object is some other type or null; the response text is
                // appended to tell these apart.
                String message = "success data == null," + response.toString();
                mListener.onFailure(response.getRetCode(), message);
            }
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object o) {
        super.onSystemError(requestType, response, o);
        MaterialCallbackHelper.reportError(mListener, response, "system_error_response_null");

    }

    @Override
    public void onError(int requestType, MtopResponse response, Object o) {
        super.onError(requestType, response, o);
        MaterialCallbackHelper.reportError(mListener, response, "error_response_null");

    }


    @Override
    public String getUtRequestKey() {
        return "music_url";
    }

    @Override
    public void handleCacheLoaded(MusicUrl cacheData) {
        // A cached music URL answers the listener as the server's would
        if (mListener != null) {
            mListener.onSuccess(cacheData);
        }
    }

}
