package com.taobao.message.ui.biz.mediapick.view;

/** The picker's selection changed. */
public interface OnCheckChangedListener {
    void OnCheckChanged();
}
