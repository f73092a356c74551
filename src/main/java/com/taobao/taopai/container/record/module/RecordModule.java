package com.taobao.taopai.container.record.module;

import android.content.Intent;

/**
 * A tool module of the record page, kept by the module hub under its name. The hub hands it the
 * activity results while it is the current module, and releases it with the page.
 */
public abstract class RecordModule {

    protected String tag;

    public final String getName() {
        return tag;
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        forwardActivityResult(requestCode, resultCode, data);
    }

    protected void forwardActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
