package com.taobao.android.detail.sdk.request;

import android.content.Context;

import com.taobao.android.trade.boost.request.mtop.MtopCallback;

import anetwork.channel.Request;
import anetwork.channel.h;

/**
 * Downloads a file: the listener gets the answer's bytes as they came, or the failed answer.
 */
public class FileDownloadRequest extends DegradableRequestTask<byte[]> {

    public FileDownloadRequest(Context context, Request request, MtopCallback<byte[], h> listener) {
        super(context, request, listener);
    }

    /** The body as bytes: the answer is read on the same worker thread, before this is called. */
    @Override
    protected byte[] parseResponse(String data) {
        return response.getBytedata();
    }
}
