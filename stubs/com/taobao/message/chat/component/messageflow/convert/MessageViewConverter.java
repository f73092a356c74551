// Stand-in for the message chat kit's message converter: the extra converters modules add (the flow stand-in draws
// its messages itself and runs none).
package com.taobao.message.chat.component.messageflow.convert;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageViewConverter {
    private static final List<IAdvMessageConvert> ADV_CONVERTERS = new CopyOnWriteArrayList<>();

    public static void addAdvConverter(IAdvMessageConvert converter) {
        ADV_CONVERTERS.add(converter);
    }
}
