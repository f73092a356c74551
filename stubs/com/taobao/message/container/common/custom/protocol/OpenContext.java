// Stand-in for the message container's open context: what a component is given of its page (RuntimeContext is the one kind).
package com.taobao.message.container.common.custom.protocol;

import android.content.Context;

public interface OpenContext {
    Context getContext();
}
