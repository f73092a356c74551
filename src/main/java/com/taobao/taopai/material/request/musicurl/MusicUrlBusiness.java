/*
 * Fetches the item for one track and gives it to the listener, caching each successful result
 * under the music id. requestNet fills a MusicUrlRequest from the params, uses the params timeout
 * for both the connect and socket timeouts, registers this object as the callback and starts the
 * call. A successful payload is saved with saveCache and then delivered through onMusicItemLoaded.
 * When the base class loads a cached copy, fastjson parses it and the same callback delivers it.
 * Errors are passed to MaterialErrorReporter.
 */
package com.taobao.taopai.material.request.musicurl;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorReporter;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.support.MaterialPathHelper;

public class MusicUrlBusiness extends BaseMaterialBusiness<MusicItemBean> {

    private static final String TAG = "MusicUrl";

    private RemoteBusiness mRemoteBusiness;
    /**
     * May be null; success and cache results are then dropped.
     */
    private MusicUrlListener mListener;
    private MusicUrlParams mParams;

    public MusicUrlBusiness(MusicUrlParams params, MusicUrlListener l) {
        super(params);
        mParams = params;
        mListener = l;
    }

    @Override
    public void requestNet() {
        MusicUrlRequest request = new MusicUrlRequest();
        request.setBizLine(mParams.getBizLine());
        request.setBizScene(mParams.getBizScene());
        request.setClientVer(mParams.getClientVer());
        request.setId(mParams.getMusicId());
        request.setVendorType(mParams.getVendorType());

        mRemoteBusiness = RemoteBusiness.build(request);
        // The same millisecond value bounds both connecting and waiting for socket data.
        mRemoteBusiness.setConnectionTimeoutMilliSecond(mParams.getTimeout());
        mRemoteBusiness.setSocketTimeoutMilliSecond(mParams.getTimeout());
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest(MusicUrlResponse.class);
    }

    @Override
    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    protected String getCacheFilePath() {
        // One file for each track: music id "abc" gives the cache directory plus "music_url_abc",
        // and a null id gives "music_url_null".
        return MaterialPathHelper.getCacheDir() + "music_url_" + mParams.getMusicId();
    }

    @Override
    protected MusicItemBean parseCacheData(String json) {
        // Turns the cached text back into a MusicItemBean with fastjson.
        return JSON.parseObject(json, MusicItemBean.class);
    }

    @Override
    protected void handleCacheLoaded(MusicItemBean data) {
        // The listener is checked for null here because cached data can arrive through the base
        // class.
        if (mListener != null) {
            mListener.onMusicItemLoaded(data);
        }
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        super.onSuccess(i, mtopResponse, baseOutDo, o);
        if (mListener == null) {
            return;
        }

        if (mtopResponse == null) {
            mListener.onFailure("success_response_null", "");
            return;
        }

        // Any other payload type, including null, is reported as a failure with the response text.
        if (baseOutDo instanceof MusicUrlResponse) {
            MusicUrlResponse musicUrlResponse = (MusicUrlResponse) baseOutDo;
            // Null data counts as a failure and is not cached, so an earlier cache file is kept.
            if (musicUrlResponse.getData() == null) {
                mListener.onFailure(mtopResponse.getRetCode(), "getData is null");
                return;
            }
            // Saving before notifying stores the item even if the listener callback throws.
            saveCache(musicUrlResponse.getData());
            mListener.onMusicItemLoaded(musicUrlResponse.getData());
        } else {
            mListener.onFailure(mtopResponse.getRetCode(), "success data == null," + mtopResponse.toString());
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        super.onSystemError(i, mtopResponse, o);
        // Passes the listener, the response and a fallback code for this error kind to the shared
        // reporter.
        MaterialErrorReporter.report(mListener, mtopResponse, "system_error_response_null");
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        super.onError(i, mtopResponse, o);
        MaterialErrorReporter.report(mListener, mtopResponse, "error_response_null");
    }

    @Override
    protected String getUtRequestKey() {
        // Key given to the base class to tag this request type.
        return "music_url";
    }
}
