/*
 * Fetches a channel's music categories and hands them to a MusicCategoryCallback. requestNet
 * builds a MusicTypeListRequest from the params and sends it through MusicListBusiness.start, with
 * this object as listener and MusicTypeListResponse as the class the answer is parsed into. A good
 * answer is stored with saveCache and then passed on. The cache hooks give a file path per
 * channel, parse a stored JSON array back into category beans and pass it to the same onSuccess,
 * so the callback gets a cached list and a network list the same way.
 */
package com.taobao.taopai.material.request.musicetype;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.material.bean.MusicCategoryBean;
import com.taobao.taopai.material.manager.request.musicetype.MusicTypeListRequest;
import com.taobao.taopai.material.manager.request.musicetype.MusicTypeListResponse;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.musiclist.MusicListBusiness;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.support.MaterialPathHelper;

/**
 * Fetches the music categories of a channel; the last good answer is kept per channel.
 */
public class MusicCategoryBusiness extends BaseMaterialBusiness<List<MusicCategoryBean>> {
    private final MusicCategoryRequest mParams;
    private final MusicCategoryCallback mListener;

    public MusicCategoryBusiness(MusicCategoryRequest params, MusicCategoryCallback listener) {
        super(params);
        mParams = params;
        mListener = listener;
    }

    @Override
    public void requestNet() {
        MusicTypeListRequest request = new MusicTypeListRequest();
        request.setClientVersion(mParams.getClientVer());
        request.setChannelCode(mParams.getChannelCode());
        // The params' timeout is used for both the connection and the socket timeout, and the
        // returned handle is kept in the inherited remote field.
        remote = MusicListBusiness.start(request, this, mParams.getTimeout(), MusicTypeListResponse.class);
    }

    @Override
    protected String getCacheFilePath() {
        // The channel code is part of the name, so channel 3 gives the file music_type_3 in the
        // cache directory and each channel code has its own file.
        return MaterialPathHelper.getCacheDir() + "music_type_" + mParams.getChannelCode();
    }

    @Override
    protected List<MusicCategoryBean> parseCacheData(String data) {
        return JSON.parseArray(data, MusicCategoryBean.class);
    }

    @Override
    protected void handleCacheLoaded(List<MusicCategoryBean> data) {
        mListener.onSuccess(data);
    }

    @Override
    protected String getUtRequestKey() {
        return "music_type";
    }

    @Override
    public void onSuccess(int i, MtopResponse response, BaseOutDo outDo, Object o) {
        super.onSuccess(i, response, outDo, o);
        // An answer of another type, or one with no data or no result list, is reported as an
        // error and returns before saveCache, so it never replaces the stored list.
        if (!(outDo instanceof MusicTypeListResponse) || ((MusicTypeListResponse) outDo).getData() == null
                || ((MusicTypeListResponse) outDo).getData().getResult() == null) {
            mListener.onError(response == null ? "success_response_null" : response.getRetCode(), "success data == null");
            return;
        }
        List<MusicCategoryBean> categories = ((MusicTypeListResponse) outDo).getData().getResult();
        saveCache(categories);
        mListener.onSuccess(categories);
    }

    @Override
    public void onError(int i, MtopResponse response, Object o) {
        super.onError(i, response, o);
        // A null response gets the code error_response_null and an empty message; onSystemError
        // also ends up here.
        mListener.onError(response == null ? "error_response_null" : response.getRetCode(),
                response == null ? "" : response.getRetMsg());
    }

    @Override
    public void onSystemError(int i, MtopResponse response, Object o) {
        onError(i, response, o);
    }
}
