// Stand-in for the message SDK's AppMonitor wrapper: hands its alarm points on to the AppMonitor stand-in (no upload).
package com.taobao.message.datasdk.ext.wx.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class AppMonitorWrapper {
    public static void alarmCommitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
    }
}
