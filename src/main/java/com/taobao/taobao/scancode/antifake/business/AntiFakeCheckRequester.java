/*
 * Sends a scanned URL to a remote anti-fake check: requestCheck wraps it in a request object,
 * builds a RemoteBusiness call tagged with this class's business id, registers the caller's
 * listener and starts the request, expecting an AntifakeCheckCompatibleResponse.
 */
package com.taobao.taobao.scancode.antifake.business;

import android.text.TextUtils;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taobao.scancode.antifake.object.AntiFakeCheckCompatibleRequest;
import com.taobao.taobao.scancode.antifake.object.AntifakeCheckCompatibleResponse;

import mtopsdk.mtop.common.b;

/**
 * 兼容扫码-防伪验货
 */
public class AntiFakeCheckRequester {
    
    private int bizId = 91;
    
    /**
     * Does nothing when url is empty or listener is null, so in those cases the listener never
     * gets any callback.
     */
    public void requestCheck(String url, IRemoteBaseListener listener) {
        if (!TextUtils.isEmpty(url) && listener != null) {
            AntiFakeCheckCompatibleRequest request = new AntiFakeCheckCompatibleRequest();
            request.scanCodeUrl = url;
            RemoteBusiness business = RemoteBusiness.build(request).registeListener((b) listener);
            business.setBizId(bizId);
            business.startRequest(AntifakeCheckCompatibleResponse.class);
        }

    }
}
