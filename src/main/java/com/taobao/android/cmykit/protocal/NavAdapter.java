/*
 * Implements the support layer's navigator by delegating to Nav. It can open a plain URL, a URL
 * with a bundle of extras, or a URL with extras opened for a result under the given request code.
 * It always starts from the context that the caller passes in.
 */
package com.taobao.android.cmykit.protocal;

import android.content.Context;
import android.os.Bundle;

import com.taobao.android.nav.Nav;

import app.support.Navigator;

public class NavAdapter implements Navigator {
    @Override
    public void openUrlWithExtras(Context context, String url, Bundle extras) {
        Nav.from(context).withExtras(extras).toUri(url);
    }

    @Override
    public void openUrl(Context context, String url) {
        Nav.from(context).toUri(url);
    }

    @Override
    public void openUrlForResult(Context context, String url, Bundle extras, int requestCode) {
        // The request code is passed to forResult, so the result comes back to the calling context
        // under that code.
        Nav.from(context).withExtras(extras).forResult(requestCode).toUri(url);
    }
}
