package com.taobao.pha.core.phacontainer;

/**
 * PHA 状态监听器
 *
 */
public interface PHAStatusListener {
    /**
     * 页面异常----------->回调
     */
    void onPageError(int errorCode, String errorMessage, String url);

    /**
     * 页面警告----------->回调
     */
    void onPageWarning(int errorCode, String errorMessage, String url);

}
