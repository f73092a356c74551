/*
 * Callback with a single method, called when a window is dismissed.
 */
package com.taobao.taopai.business.beautyfilter;

public interface WindowDismissCallback {

    void windowDismiss();
}
