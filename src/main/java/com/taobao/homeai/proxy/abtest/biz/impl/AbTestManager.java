/*
 * Answers each switch by reading the config afresh on every call, with no caching. A value other
 * than exactly "true", and any failed lookup, reads as off.
 */
package com.taobao.homeai.proxy.abtest.biz.impl;

import com.taobao.orange.OrangeConfig;

/**
 * 实验开关：登录页是否强制登录、是否检测应用。开关值取自 Orange 命名空间 ihome_abtest，
 * 只有 "true" 打开，未配置时关闭
 */
public class AbTestManager {

    private static final String NAMESPACE = "ihome_abtest";

    private static final AbTestManager INSTANCE = new AbTestManager();

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    private boolean isEnabled(String key) {
        // Catching Throwable means any error from the config lookup gives false, so callers never
        // get an exception.
        try {
            return "true".equals(OrangeConfig.getInstance().getConfig(NAMESPACE, key, "false"));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 是否强制登录（登录页不可取消）
     */
    public boolean isForceLogin() {
        return isEnabled("forceLogin");
    }

    /**
     * 是否检测应用（未登录时进入登录引导）
     */
    public boolean detectTphome() {
        return isEnabled("detectTphome");
    }
}
