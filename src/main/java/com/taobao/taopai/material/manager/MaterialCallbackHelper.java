package com.taobao.taopai.material.manager;

import com.taobao.taopai.material.request.base.MaterialErrorReporter;

import mtopsdk.mtop.domain.MtopResponse;

import tb.MaterialListener;

/**
 * The older name of MaterialErrorReporter: hands a failed material request on to its listener.
 */
public class MaterialCallbackHelper {

    public static void reportError(MaterialListener listener, MtopResponse response, String nullCode) {
        MaterialErrorReporter.report(listener, response, nullCode);
    }
}
