// Stand-in for the message chat kit's input header holder: a view shown above the input, whether it takes height, where and how high it ranks.
package com.taobao.message.chat.api.component.chat;

import android.view.View;

public class FloatViewHolder {
    public View view;
    public boolean influenceHeight;
    public int showIndex;
    public int priority;
}
