/*
 * Declares the CardAction callbacks that receive a tapped card's payload, plus its cell when one
 * is present, for shop cards, goods cards and plain messages.
 */
package com.taobao.homeai.message.ui.widget.window;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tmall.wireless.tangram3.structure.BaseCell;

public interface CardActionCallback {

    interface CardAction {
        void sendShopCard(@NonNull Object data, @Nullable BaseCell baseCell);

        void sendGoodCard(@NonNull Object data, @Nullable BaseCell baseCell);

        void sendMessage(@NonNull Object data, @Nullable BaseCell baseCell);
    }

}
