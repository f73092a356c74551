package com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 扩展IRemoteBaseListener，添加本地缓存数据加载CallBack
 *
 */
public interface ICacheRemoteBaseListener<T> extends IRemoteBaseListener {

    /**
     * 本地缓存加载成功回调
     */
    void onCacheSuccess(T data, String uniqueKey);

    /**
     * 本地缓存加载失败
     */
    void onCacheFail();

    /**
     * 此callback是对data的可信度判断
     *
     * @return true:式解析成功的有意义的data
     */
    boolean onDataValidCheck(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o);
}
