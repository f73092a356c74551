package com.taobao.ranger3.data;

/**
 * 页面的 ABTest 实验详情
 */
public class PageDetail extends ExperData {
    public String token;
    /** 本地获取时间 */
    public long updateTime;
}
