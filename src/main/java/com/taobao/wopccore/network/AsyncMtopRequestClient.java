/*
 * Adds asynchronous execution on top of the base client. The client registers itself as the Mtop
 * listener and turns each callback into one success or failure call on the caller's
 * RequestListener. A transport-level success still goes through buildResponse, so a failed API
 * result or a parse exception reaches onFailure with the raw response.
 */
package com.taobao.wopccore.network;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.support.WopcLogger;

public abstract class AsyncMtopRequestClient<E extends RequestParams2, T> extends BaseRequestClient<E, T> implements IRemoteBaseListener {

    private static final String TAG = "AsyncMtopRequestClient";

    protected RequestListener<T> mRequestListener;

    /**
     * The client registers itself only when a listener is given; with a null listener nothing is
     * wired, so this client never receives the asynchronous results.
     */
    public AsyncMtopRequestClient(E params, RequestListener<T> listener) {
        super(params);
        if (listener != null) {
            mRequestListener = listener;
            mRemoteBusiness.registerListener(this);
        }
    }

    public void executeAysnc() {
        if (mRemoteBusiness != null) {
           mRemoteBusiness.asyncRequest();
        }
    }

    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }
    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        if (mRequestListener == null) {
            return;
        }
        try {
            RequestResult<T> response = buildResponse(mtopResponse);
            if (!response.success) {
                mRequestListener.onFailure(mtopResponse);
                return;
            }
            mRequestListener.onSuccess(response.data);
        } catch (Exception e) {
            WopcLogger.logError(TAG, "onGetCodeSuccess error", e);
            mRequestListener.onFailure(mtopResponse);
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        if (mRequestListener != null) {
            mRequestListener.onFailure(mtopResponse);
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        if (mRequestListener != null) {
            mRequestListener.onFailure(mtopResponse);
        }
    }
}
