package com.taobao.message.uibiz.chat.goodsrecommend.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * A toast of its own layout in the middle of the screen (the favourite added or removed, or failing to be).
 */
class CollectionToast {
    private final Toast mToast;

    CollectionToast(Context context, int layoutResId) {
        mToast = new Toast(context);
        mToast.setView(LayoutInflater.from(context).inflate(layoutResId, null));
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
    }

    void show() {
        mToast.show();
    }

    void cancel() {
        mToast.cancel();
    }
}
