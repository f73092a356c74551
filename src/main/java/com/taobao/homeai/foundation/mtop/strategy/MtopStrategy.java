/*
 * Contract for a request strategy: run a request with a listener, response class and key, or stop
 * it.
 */
package com.taobao.homeai.foundation.mtop.strategy;

import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public interface MtopStrategy {

    void execute(IMTOPDataObject iMTOPDataObj, ICacheRemoteBaseListener requestCallback, Class<?> clazz, final int key);

    boolean interrupt();
}
