// Stand-in for the mini-app engine (Ariver, a host this build has not): the current process.
package com.alibaba.ariver.kernel.common.utils;

public class ProcessUtils {

    public static int getPid() {
        return android.os.Process.myPid();
    }

    public static String getProcessName() {
        return android.app.Application.getProcessName();
    }
}
