/*
 * Sends one MTOP request through RemoteBusiness and reduces its three outcome callbacks to the
 * two-method ResponseListener. The request is set to return the original JSON, can optionally use
 * wua, gets fixed timeouts and is started at once. The result arrives asynchronously. The boolean
 * return only tells whether a request was started.
 */
package com.taobao.homeai.mediaplay.adapter;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class NetworkAdapter implements IMTOPDataObject {
	public static transient volatile IpChange $ipChange;

	public boolean sendRequest(final ResponseListener listener, MtopRequest request, boolean useWua) {
		// When a hot-patch hook is installed, the whole call goes to it and none of the code below
		// runs; every method here follows the same pattern.
		IpChange ipChange = $ipChange;
		if (ipChange != null && (ipChange instanceof IpChange)) {
			return ((Boolean) ipChange.ipc$dispatch("sendRequest.(Lcom/taobao/homeai/mediaplay/adapter/NetworkAdapter$a;Lmtopsdk/mtop/domain/MtopRequest;Z)Z",
					new Object[]{this, listener, request, new Boolean(useWua)})).booleanValue();
		}
		// A null request returns false without touching the listener, so callers see no callback
		// at all in that case.
		if (request == null) {
			return false;
		}
		RemoteBusiness remoteBusiness = RemoteBusiness.build(request).registeListener(new IRemoteBaseListener() {
			public static transient volatile IpChange $ipChange;

			@Override
			public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
				IpChange ipChange = $ipChange;
				if (ipChange != null && (ipChange instanceof IpChange)) {
					ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, obj});
				} else if (mtopResponse == null) {
					if (listener != null) {
						listener.onFailure(null);
					}
				} else if (listener != null) {
					listener.onSuccess(mtopResponse);
				}
			}

			@Override
			public void onError(int i, MtopResponse mtopResponse, Object obj) {
				IpChange ipChange = $ipChange;
				if (ipChange != null && (ipChange instanceof IpChange)) {
					ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, obj});
				} else if (listener != null) {
					// Business errors and system errors both land in onFailure with the raw
					// response, so the listener cannot tell them apart.
					listener.onFailure(mtopResponse);
				}
			}

			@Override
			public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
				IpChange ipChange = $ipChange;
				if (ipChange != null && (ipChange instanceof IpChange)) {
					ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, obj});
				} else if (listener != null) {
					listener.onFailure(mtopResponse);
				}
			}
		});
		// ORIGINALJSON keeps the response body as raw JSON bytes, which
		// VideoQueryAdapter.parseResponse reads with getBytedata.
		remoteBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
		if (useWua) {
			remoteBusiness.useWua();
		}
		// Connecting may take 3000 ms, but after that each socket read must finish within 1000 ms.
		remoteBusiness.setConnectionTimeoutMilliSecond(3000);
		remoteBusiness.setSocketTimeoutMilliSecond(1000);
		remoteBusiness.startRequest();
		// True means only that the request was started, not that it succeeded.
		return true;
	}

	/**
	 * Each callback may receive a null response. The adapter checks for a null listener before
	 * every call.
	 */
	public interface ResponseListener {
		void onFailure(MtopResponse mtopResponse);

		void onSuccess(MtopResponse mtopResponse);
	}
}
