// Stand-in for the message chat kit's UT wrapper: a control tap or an exposure (UT event 2201) of a page goes to the
// TBS stand-in.
package com.taobao.message.chat.track;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.Map;

public class UTWrapper {
    public static void recordClick(String page, CT type, String name, String spm, Map<String, String> args) {
        TBS.Adv.ctrlClicked(page, type, name, args == null ? new String[0] : TraceUtils.toArgs(args));
    }

    public static void recordExpose(String page, String name, String spm, Map<String, String> args) {
        TBS.Ext.commitEvent(page, 2201, name, null, null, args == null ? new String[0] : TraceUtils.toArgs(args));
    }
}
