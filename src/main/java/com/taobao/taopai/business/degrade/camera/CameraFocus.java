package com.taobao.taopai.business.degrade.camera;

/**
 * Focus callbacks of the degrade camera (written from FocusTouchHandler, its one caller).
 */
public interface CameraFocus {

    interface AutoFocusCallback {
        void onFocusComplete(boolean success);
    }
}
