package com.taobao.ranger3.biz;

/**
 * 拉取前置实验；config 为 "debug" 或配置中的 deployConfig
 */
public class DeployRequest implements IDataObject {
    public String config;
}
