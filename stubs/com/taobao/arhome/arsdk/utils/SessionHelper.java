// Stand-in for the AR kit's session helper: notes display changes and hands the viewport size to
// the session.
package com.taobao.arhome.arsdk.utils;

import android.content.Context;

import com.huawei.hiar.ARSession;

public class SessionHelper {
    private boolean displayChanged;
    private int width;
    private int height;

    public SessionHelper(Context context) {
    }

    public void setViewportSize(int width, int height) {
        this.width = width;
        this.height = height;
        displayChanged = true;
    }

    public boolean isDisplayChanged() {
        return displayChanged;
    }

    public void updateDisplayGeometry(ARSession session) {
        displayChanged = false;
    }

    public void registerDisplayListener() {
    }

    public void unregisterDisplayListener() {
    }
}
