package com.taobao.homeai;

/**
 * 类说明：外部拉起时带入的启动参数
 */
public class LaunchParams {

    /**
     * 外部拉起时要打开的页面
     */
    public static String pendingTargetUrl;

    /**
     * 是否由外部应用拉起
     */
    public static boolean externalLaunch;
}
