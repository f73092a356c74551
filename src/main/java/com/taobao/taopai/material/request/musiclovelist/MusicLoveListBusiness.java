/*
 * Loads one page of the user's favourite songs and reports it to a MusicLoveListCallback, using
 * MusicListBusiness both to send the request and to read the answer. requestNet sends only the
 * page number and size, and pageOf reports a missing or empty answer. Unlike MusicListBusiness,
 * this class overrides none of the cache hooks and never calls saveCache.
 */
package com.taobao.taopai.material.request.musiclovelist;

import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorReporter;
import com.taobao.taopai.material.request.musiclist.MusicListBusiness;
import com.taobao.taopai.material.request.musiclove.MusicLoveListCallback;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * A page of the user's favourite songs; never kept in the cache.
 */
public class MusicLoveListBusiness extends BaseMaterialBusiness<MusicListBean> {
    private final MusicLoveListParams mParams;
    private final MusicLoveListCallback mListener;

    public MusicLoveListBusiness(MusicLoveListParams params, MusicLoveListCallback listener) {
        super(params);
        mParams = params;
        mListener = listener;
    }

    @Override
    public void requestNet() {
        MusicLoveListRequest request = new MusicLoveListRequest();
        request.setPageNo(mParams.getPageNum());
        request.setPageSize(mParams.getPageSize());
        // The three-argument start parses the answer into MusicListResponse, the class that pageOf
        // checks for.
        remote = MusicListBusiness.start(request, this, mParams.getTimeout());
    }

    @Override
    protected String getUtRequestKey() {
        return "music_love_list";
    }

    @Override
    public void onSuccess(int i, MtopResponse response, BaseOutDo outDo, Object o) {
        super.onSuccess(i, response, outDo, o);
        MusicListBean page = MusicListBusiness.pageOf(response, outDo, mListener);
        if (page != null) {
            mListener.onLoaded(page);
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse response, Object o) {
        super.onSystemError(i, response, o);
        // A null response is reported with the code system_error_response_null here, and with
        // error_response_null from onError.
        MaterialErrorReporter.notifyError(mListener, response, "system_error_response_null");
    }

    @Override
    public void onError(int i, MtopResponse response, Object o) {
        super.onError(i, response, o);
        MaterialErrorReporter.notifyError(mListener, response, "error_response_null");
    }
}
