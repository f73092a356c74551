// Stand-in for the message chat kit's tracking helper: tracking arguments as key=value strings.
package com.taobao.message.chat.track;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TraceUtils {
    public static String[] toArgs(Map<String, String> args) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : args.entrySet()) {
            list.add(entry.getKey() + "=" + entry.getValue());
        }
        return list.toArray(new String[0]);
    }
}
