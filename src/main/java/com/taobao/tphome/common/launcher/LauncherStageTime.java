/*
 * Holds four static long timestamps for startup stages; being static they are shared across the
 * process and read 0 until assigned.
 */
package com.taobao.tphome.common.launcher;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class LauncherStageTime implements Serializable {

    public static transient volatile IpChange $ipChange;
    public static long ACTIVITY_ONCREATE_TIME;
    public static long FRAGMENT_ONATTACH_TIME;
    public static long TAB1_ONATTACH_TIME;
    public static long TAB2_ONATTACH_TIME;
}
