/*
 * Fetches the bytes at a URL synchronously, blocking the calling thread until the network layer
 * answers.
 */
package com.taobao.android.detail.sdk.request.main;

import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.Response;

import app.support.BytesFetcher;

public class SyncNetworkFetcher implements BytesFetcher.Callback {

    @Override
    public byte[] fetch(String url) {
        RequestImpl request = new RequestImpl(url);
        DegradableNetwork degradableNetwork = new DegradableNetwork(null);
        Response response = degradableNetwork.syncSend(request, null);
        // A null response yields null, so callers must treat a failed fetch as missing bytes.
        if (response != null) {
            return response.getBytedata();
        }
        return null;
    }
}
