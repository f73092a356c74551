package com.taobao.taopai.business.util;

/**
 * Makes the loading view a panel shows while it waits.
 */
public interface LoadingViewProvider extends ViewProvider {
}
