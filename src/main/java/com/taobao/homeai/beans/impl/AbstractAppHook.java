package com.taobao.homeai.beans.impl;

import app.support.PageCallback;

/**
 * Empty defaults let subclasses override only the callbacks they need.
 */
public abstract class AbstractAppHook implements PageCallback {
    @Override
    public void onStop() {

    }

    @Override
    public void onRefresh() {

    }
}
