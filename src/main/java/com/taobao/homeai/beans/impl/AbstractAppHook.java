package com.taobao.homeai.beans.impl;

import app.support.LoginListener;

/**
 * Empty defaults let subclasses override only the callbacks they need: onStart or its login name
 * onLoginSuccess.
 */
public abstract class AbstractAppHook implements LoginListener {
    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRefresh() {

    }
}
