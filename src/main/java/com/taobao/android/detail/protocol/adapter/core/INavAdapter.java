package com.taobao.android.detail.protocol.adapter.core;

import android.content.Context;
import android.os.Bundle;

/**
 * How the detail kit opens another page through the host app.
 */
public interface INavAdapter {

    void navigateTo(Context fromContext, String url, Bundle bundle);
}
