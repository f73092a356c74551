/*
 * Sends one music event report to the mtop backend and passes only failures to an optional
 * listener; it has no cache. requestNet copies the params into a MusicReportRequest, builds a
 * RemoteBusiness with this object as the callback and starts it, expecting a MusicReportResponse.
 * The RemoteBusiness handle is kept so that cancel can stop the call. A successful report produces
 * no callback. The listener only hears about a null response, an unexpected payload type, or
 * errors that go through MaterialErrorReporter.
 */
package com.taobao.taopai.material.request.musicreport;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorReporter;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicReportBusiness extends BaseMaterialBusiness<Object> {

    /**
     * Set by requestNet and null until then, so calling cancel before a request has started does
     * nothing.
     */
    private RemoteBusiness mRemoteBusiness;
    private MusicReportParams mParams;
    /**
     * Null when the single-argument constructor is used; onSuccess then returns right after the
     * base handling.
     */
    private MusicReportListener mListener;

    public MusicReportBusiness(MusicReportParams params, MusicReportListener l) {
        super(params);
        mParams = params;
        mListener = l;
    }

    /**
     * Used when nobody needs the outcome, such as the fire-and-forget sends in MusicReporter.
     */
    public MusicReportBusiness(MusicReportParams params) {
        super(params);
        mParams = params;
    }

    @Override
    public void requestNet() {
        MusicReportRequest request = new MusicReportRequest();
        request.setBizLine(mParams.getBizLine());
        request.setBizScene(mParams.getBizScene());
        request.setClientVer(mParams.getClientVer());
        request.setId(mParams.getMusicId());
        request.setVendorType(mParams.getVendorType());
        request.setEvents(mParams.getEventsJson());

        mRemoteBusiness = RemoteBusiness.build(request);
        // The listener is registered before startRequest so that every response callback reaches
        // this object.
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest(MusicReportResponse.class);
    }

    @Override
    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    protected String getCacheFilePath() {
        // The report result is never cached: there is no path, no parsed data and nothing to do
        // when a cache loads.
        return null;
    }

    @Override
    protected MusicItemBean parseCacheData(String json) {
        return null;
    }

    @Override
    protected void handleCacheLoaded(Object data) {
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // The base handling runs first, even when no listener was given.
        super.onSuccess(i, mtopResponse, baseOutDo, o);
        if (mListener == null) {
            return;
        }

        if (mtopResponse == null) {
            mListener.onFailure("success_response_null", "");
            return;
        }

        // A payload of the expected type ends here with no callback; only a missing or mismatched
        // payload is reported, using the mtop ret code and the response text.
        if (!(baseOutDo instanceof MusicReportResponse)) {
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
        return "music_report";
    }
}
