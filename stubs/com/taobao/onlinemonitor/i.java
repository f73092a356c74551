// Stand-in for the online monitor's switches.
package com.taobao.onlinemonitor;

public class i {

    /**
     * Whether online monitoring is on.
     */
    public static volatile boolean c = false;
}
