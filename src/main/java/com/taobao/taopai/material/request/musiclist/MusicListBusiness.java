/*
 * Loads one page of songs, for a category or for a keyword search, and reports it to a
 * MusicListCallback. It also holds two static helpers that the other music businesses reuse: start
 * sends any request with a given business as its listener and a timeout, and pageOf takes the page
 * out of a list answer or reports why there is none. Category pages are cached by offset and page
 * number, and searches are not. A cached page and a network page both reach the callback through
 * onLoaded.
 */
package com.taobao.taopai.material.request.musiclist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.material.manager.request.musiclist.MusicListRequest;
import com.taobao.taopai.material.manager.request.musiclist.MusicListResponse;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorReporter;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.support.MaterialPathHelper;
import app.support.MaterialRequestCallback;

/**
 * A page of songs of a category (the params' offset), or of a search by keyword.
 */
public class MusicListBusiness extends BaseMaterialBusiness<MusicListBean> {
    private final MusicListParams mParams;
    private final MusicListCallback mListener;

    public MusicListBusiness(MusicListParams params, MusicListCallback listener) {
        super(params);
        mParams = params;
        mListener = listener;
    }

    @Override
    public void requestNet() {
        MusicListRequest request = new MusicListRequest();
        // The params' offset is sent as the request's type, and it is also the category part of
        // the cache file name.
        request.setType(mParams.getOffset());
        request.setPageNo(mParams.getPageNum());
        request.setPageSize(mParams.getPageSize());
        request.setClientVersion(mParams.getClientVer());
        // getCacheFilePath reads the same keyword JSON: an empty keyword marks a category page and
        // a non-empty one marks a search.
        request.setKeyword(mParams.buildKeywordJson());
        remote = start(request, this, mParams.getTimeout());
    }

    /** sends a list request whose answer is a MusicListResponse */
    public static RemoteBusiness start(Object request, BaseMaterialBusiness<?> business, int timeout) {
        return start(request, business, timeout, MusicListResponse.class);
    }

    /** Sends the request with the business as its listener; the answer is parsed into outputClass. */
    public static RemoteBusiness start(Object request, BaseMaterialBusiness<?> business, int timeout, Class<?> outputClass) {
        // The request must be an IMTOPDataObject even though the parameter is typed Object; any
        // other object makes this cast throw ClassCastException.
        RemoteBusiness remote = RemoteBusiness.build((mtopsdk.mtop.domain.IMTOPDataObject) request);
        // One value sets both timeouts in milliseconds, for example 10000 from the default params.
        remote.setConnectionTimeoutMilliSecond(timeout);
        remote.setSocketTimeoutMilliSecond(timeout);
        remote.registeListener(business);
        remote.startRequest(outputClass);
        return remote;
    }

    /** the page in a list answer, or the failure to the callback; null when there is none */
    public static MusicListBean pageOf(MtopResponse response, BaseOutDo outDo, MaterialRequestCallback callback) {
        // The callback is called without a null check, so it must not be null, unlike with
        // MaterialErrorReporter. A null response is reported with the code success_response_null,
        // and an answer of another type or without data is reported with the server's code.
        if (response == null) {
            callback.onFailure("success_response_null", "");
        } else if (!(outDo instanceof MusicListResponse) || ((MusicListResponse) outDo).getData() == null) {
            callback.onFailure(response.getRetCode(), "success data == null");
        } else {
            return ((MusicListResponse) outDo).getData();
        }
        return null;
    }

    @Override
    protected String getCacheFilePath() {
        // a search is not kept
        if (!TextUtils.isEmpty(mParams.buildKeywordJson())) {
            return null;
        }
        // For example, offset 2 and page 1 give the file music_list_2_1 in the cache directory.
        return MaterialPathHelper.getCacheDir() + "music_list_" + mParams.getOffset() + "_" + mParams.getPageNum();
    }

    @Override
    protected MusicListBean parseCacheData(String data) {
        return JSON.parseObject(data, MusicListBean.class);
    }

    @Override
    protected void handleCacheLoaded(MusicListBean data) {
        mListener.onLoaded(data);
    }

    @Override
    protected String getUtRequestKey() {
        return "music_list";
    }

    @Override
    public void onSuccess(int i, MtopResponse response, BaseOutDo outDo, Object o) {
        super.onSuccess(i, response, outDo, o);
        MusicListBean page = pageOf(response, outDo, mListener);
        // Only a page that pageOf accepted is cached and delivered; on failure pageOf has already
        // told the listener, so nothing more happens here.
        if (page != null) {
            saveCache(page);
            mListener.onLoaded(page);
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse response, Object o) {
        super.onSystemError(i, response, o);
        // A null response gets the code system_error_response_null, which lets a listener tell it
        // apart from the onError case.
        MaterialErrorReporter.notifyError(mListener, response, "system_error_response_null");
    }

    @Override
    public void onError(int i, MtopResponse response, Object o) {
        super.onError(i, response, o);
        MaterialErrorReporter.notifyError(mListener, response, "error_response_null");
    }
}
