package com.taobao.taopai.material.request.base;

import mtopsdk.mtop.domain.MtopResponse;

import app.support.MaterialRequestCallback;
import app.support.MaterialRequestListener;

/**
 * Hands a failed material request on to its listener: the server's code and message, or the
 * given code when there is no response.
 */
public class MaterialErrorReporter {

    public static void report(MaterialRequestListener listener, MtopResponse response, String nullCode) {
        if (listener != null) {
            listener.onFailure(code(response, nullCode), message(response));
        }
    }

    public static void notifyError(MaterialRequestCallback callback, MtopResponse response, String nullCode) {
        if (callback != null) {
            callback.onFailure(code(response, nullCode), message(response));
        }
    }

    private static String code(MtopResponse response, String nullCode) {
        return response == null ? nullCode : response.getRetCode();
    }

    private static String message(MtopResponse response) {
        return response == null ? "" : response.getRetMsg();
    }
}
