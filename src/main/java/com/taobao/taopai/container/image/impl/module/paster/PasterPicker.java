package com.taobao.taopai.container.image.impl.module.paster;

import com.taobao.taopai.business.image.edit.entities.Paster;

/** Carries the sticker picked in the sticker panel to the sticker overlay of the page. */
public class PasterPicker {

    public interface OnPasterPickedListener {
        void onPasterPicked(Paster paster);
    }

    private OnPasterPickedListener listener;

    public void setOnPasterPickedListener(OnPasterPickedListener listener) {
        this.listener = listener;
    }

    public void pick(Paster paster) {
        if (listener != null) listener.onPasterPicked(paster);
    }
}
