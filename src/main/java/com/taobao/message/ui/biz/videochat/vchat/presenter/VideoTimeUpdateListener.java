package com.taobao.message.ui.biz.videochat.vchat.presenter;

/**
 * Told the call's duration (seconds) as it goes on.
 */
public interface VideoTimeUpdateListener {
    void onTimeUpdate(int timeSeconds);
}
