package com.taobao.taopai.business.bizrouter.interceptor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Asked before the workflow moves from one page to the next. Nothing claims a step here, so every
 * step goes ahead.
 */
public class RouteInterceptor {

    /**
     * @return true when the step from currentPage to nextPage is taken over and must not open a page
     */
    public boolean intercept(Activity activity, Bundle options, String currentPage, String nextPage) {
        return false;
    }
}
