package com.taobao.android.cmykit.view;

import android.content.Context;
import android.view.View;

import com.taobao.homeai.view.refresh.HPRefreshHeader;

/**
 * The pull-to-refresh header of the liquid lists.
 */
public class RefreshViewFactory {

    public static View create(Context context) {
        return new HPRefreshHeader(context);
    }
}
