package com.taobao.taobao.scancode.gateway.util;

/**
 * Starts and stops the handling of camera frames, as a shown result pauses it.
 */
public interface PreviewController {

    void startPreview();

    void stopPreview();
}
