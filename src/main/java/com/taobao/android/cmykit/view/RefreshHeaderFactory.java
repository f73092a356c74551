/*
 * Builds a pull-to-refresh header view, falling back to DownGradeRefreshHeader when constructing
 * HPRefreshHeader throws an Exception; Errors are not caught.
 */
package com.taobao.android.cmykit.view;

import android.content.Context;
import android.view.View;

import com.taobao.homeai.view.refresh.HPRefreshHeader;

public class RefreshHeaderFactory {


    public static View createRefreshHeader(Context context) {
        View result = null;
        try {
            result = new HPRefreshHeader(context);
        } catch (Exception e) {
            result = new DownGradeRefreshHeader(context);
        }
        return result;
    }

}
