/*
 * Request fields naming the page, its token and the config to use.
 */
package com.taobao.ranger3.biz;

/**
 * 拉取页面的 ABTest 实验详情
 */
public class ReinforceRequest implements IDataObject {
    public String pageId;
    public String token;
    public String config;
}
