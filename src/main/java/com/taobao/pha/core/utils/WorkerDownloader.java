/*
 * Builds a request for the URL, copies each given header onto it in list order, and sends it
 * synchronously through DegradableNetwork, so the calling thread waits for the answer. A missing
 * response, a non-200 status or an empty body is logged and gives null.
 */
package com.taobao.pha.core.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;

import anetwork.channel.Header;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.e;
import anetwork.channel.h;

/**
 * Downloads a PHA manifest, worker script or page resource as text, blocking: the body of a 200
 * answer, otherwise null.
 */
public class WorkerDownloader {

    public static String download(String url, List<? extends Header> headers) {
        // An empty or null URL returns null at once, with nothing sent or logged.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        e request = new e(url);
        if (headers != null) {
            for (Header header : headers) {
                request.addHeader(header.getName(), header.getValue());
            }
        }
        h response = new DegradableNetwork(null).syncSend(request, null);
        if (response == null || response.getStatusCode() != 200 || response.getBytedata() == null) {
            PHALog.logError("WorkerDownloader", "download failed: " + url);
            return null;
        }
        return new String(response.getBytedata(), StandardCharsets.UTF_8);
    }
}
