package com.taobao.taopai.business.session;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * The page's parameters as the session factory takes them (setParams), so the sessions it
 * creates know the flow's business scene and mission.
 */
public class SessionParams {

    private final TaopaiParams params;

    public SessionParams(TaopaiParams params) {
        this.params = params;
    }

    public TaopaiParams getParams() {
        return params;
    }
}
