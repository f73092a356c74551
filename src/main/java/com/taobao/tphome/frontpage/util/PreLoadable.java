/*
 * Declares a single no-argument preLoad hook for implementers to supply.
 */
package com.taobao.tphome.frontpage.util;

/**
 * 前页预加载接口
 */
public interface PreLoadable {

    void preLoad();

}
