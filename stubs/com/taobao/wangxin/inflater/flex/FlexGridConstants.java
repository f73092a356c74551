// Stand-in for the IM flex card renderer (wangxin inflater), a renderer this build has not: the template shown for a card it cannot build.
package com.taobao.wangxin.inflater.flex;

public class FlexGridConstants {
    public static final String DefaultTemplate = "{\"template\":{\"id\":20014,\"data\":{\"layout\":\"center\",\"body\":{\"text\":\"消息类型不支持\"}}}}";
}
