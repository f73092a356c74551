/*
 * Interface through which the presenter switches the list among its empty, loading, content and
 * error states, registers retry and paging callbacks, and turns exposure checks on and off.
 */
package com.taobao.taopai.business.music.list;

import app.support.ErrorRetryListener;
import app.support.ScrollToBottomListener;

public interface MusicListDisplay {
    void setScrollToBottomListener(ScrollToBottomListener listener);

    void setErrorRetryListener(ErrorRetryListener listener);

    void showEmpty();

    void showLoading();

    void showContent();

    void showError();

    void checkExposure();

    void cancelCheckExposure();
}
