/*
 * Adapts the generic MTOP request client to OCR calls. The API name and version come from the
 * OcrRequestParams passed in, and a successful call hands only the raw MtopResponse to the
 * registered listener.
 */
package com.taobao.android.detail.sdk.utils.ocr.request;

import com.taobao.android.detail.sdk.request.MtopRequestClient;
import com.taobao.android.detail.sdk.request.MtopRequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OCRMtopRequestClient extends MtopRequestClient<OcrRequestParams, MtopResponse> {
    public OCRMtopRequestClient(OcrRequestParams params, String url, MtopRequestListener<MtopResponse> requestListener) {
        super(params, url, requestListener);
    }

    @Override
    protected String getApiName() {
        // Without params there is no API name, and null is returned rather than throwing;
        // getApiVersion follows the same rule.
        if(mParams != null) {
            return mParams.apiName;
        }
        return null;
    }

    @Override
    protected String getApiVersion() {
        if(mParams != null) {
            return mParams.apiVersion;
        }
        return null;
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        // The listener is reached through a reference that may be empty. Both the reference and
        // its target must be non-null, otherwise the success is dropped without notice. The
        // request type, output object and extra argument are not passed on.
        if(mRequestListenerRef != null && mRequestListenerRef.get() != null) {
            mRequestListenerRef.get().onSuccess(response);
        }
    }
}
