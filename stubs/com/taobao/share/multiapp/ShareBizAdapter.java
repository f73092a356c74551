// Stand-in for the share SDK's registry (com.taobao.share.multiapp.ShareBizAdapter): holds the app's adapter, share engine and back-flow engine.
package com.taobao.share.multiapp;

import app.support.BackFlowEngine;
import app.support.IShareAppEnv;
import app.support.IShareEngine;

public class ShareBizAdapter {

    private static final ShareBizAdapter INSTANCE = new ShareBizAdapter();

    private IShareBiz adapter;
    private IShareEngine shareEngine;
    private BackFlowEngine backFlowEngine;

    public static ShareBizAdapter getInstance() {
        return INSTANCE;
    }

    public void setAdapter(IShareBiz adapter) {
        this.adapter = adapter;
    }

    /** The app's environment, from the app's adapter (none before it is set). */
    public IShareAppEnv getAppEnv() {
        return adapter == null ? null : adapter.getAppEnv();
    }

    public IShareBiz getAdapter() {
        return adapter;
    }

    public void setShareEngine(IShareEngine shareEngine) {
        this.shareEngine = shareEngine;
    }

    public IShareEngine getShareEngine() {
        return shareEngine;
    }

    public void setBackFlowEngine(BackFlowEngine backFlowEngine) {
        this.backFlowEngine = backFlowEngine;
    }

    public BackFlowEngine getBackFlowEngine() {
        return backFlowEngine;
    }
}
