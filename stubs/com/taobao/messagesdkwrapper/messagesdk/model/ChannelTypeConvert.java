// Stand-in for the message SDK's channel type table: the number its native modules take for a message type.
package com.taobao.messagesdkwrapper.messagesdk.model;

import java.util.Arrays;
import java.util.List;

public class ChannelTypeConvert {
    /** The channels the app opens, in the order of their numbers; any other type is -1. */
    private static final List<String> TYPES = Arrays.asList("imba", "im_bc", "im_cc", "im_adviser");

    public static int convert(String type) {
        return TYPES.indexOf(type);
    }
}
