/*
 * Contract for request strategies: execute takes the request object, a listener and the expected
 * response class, and interrupt stops the work and returns a boolean.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop.strategy;

import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 请求策略接口，实现方式决定是使用缓存、网络或者两者。
 */

public interface RequestStrategy {
    void execute(IMTOPDataObject requestParam, final ICacheRemoteBaseListener listener, final Class<?> responseClz);
    boolean interrupt();
}
