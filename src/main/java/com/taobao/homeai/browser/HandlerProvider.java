package com.taobao.homeai.browser;

import android.os.Handler;

/**
 * A screen that hands its handler to the web views it hosts, for their page messages (401 loaded,
 * 402 failed, 1105 close).
 */
public interface HandlerProvider {

    Handler getHandler();
}
