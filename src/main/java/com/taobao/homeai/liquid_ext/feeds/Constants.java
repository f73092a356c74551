/*
 * Collects the string keys used as feed parameters: namespace, login requirement, footer display,
 * page name, params, preload count, running mode and msCode. It also holds the RunningMode
 * choices.
 */
package com.taobao.homeai.liquid_ext.feeds;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public interface Constants {
    String PARAM_NAMESPACE = "namespace";
    String PARAM_NEEDLOGIN = "needLogin";
    String PARAM_SHOWFOOTER = "showFooter";
    String PARAM_PAGENAME = "pageName";
    String PARAM_PARAMS = "params";
    String PARAM_PRELOAD_COUNT = "preloadCount";
    String PARAM_RUNNING_MODE = "runningMode";
    String PARAM_MSCODE = "msCode";

    public enum RunningMode {
        LAZY,
        EAGER,
        MANUAL;

        public static transient volatile IpChange $ipChange;

        /**
         * Has no cases, so every call throws InstantReloadException naming the requested string,
         * its hash code and this enum.
         */
        public static Object ipc$super(RunningMode runningMode, String str, Object... objArr) throws InstantReloadException {
            str.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/homeai/liquid_ext/feeds/Constants$RunningMode"));
        }
    }
}
